/*
 * Initializes Fresco once per process, in Application.onCreate, which runs before any activity, so
 * SimpleDraweeViews can load images.
 */
package cn.calsaza.uikit;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }
}
