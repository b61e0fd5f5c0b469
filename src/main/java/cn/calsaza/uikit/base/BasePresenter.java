/*
 * Abstract presenter whose only duty here is to return the View it manages.
 */
package cn.calsaza.uikit.base;

import android.view.View;

public abstract class BasePresenter {

    public abstract View getView();
}
