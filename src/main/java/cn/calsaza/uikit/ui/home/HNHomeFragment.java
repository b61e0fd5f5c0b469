/*
 * Mutable pair of a fragment and its firstLoad flag. The fragment is fixed, while setFirstLoad
 * changes the flag, for example to false once the page has been added.
 */
package cn.calsaza.uikit.ui.home;

import android.support.v4.app.Fragment;

/**
 * A page of the news home and whether it still has to be added to the container.
 */
public class HNHomeFragment {
    private final Fragment fragment;
    private boolean firstLoad;

    public HNHomeFragment(Fragment fragment, boolean firstLoad) {
        this.fragment = fragment;
        this.firstLoad = firstLoad;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }
}
