/*
 * Stand-in for the swipe-back library's layout, which no registry serves here: it wraps the
 * window's content and, with the gesture on, finishes the activity when a drag that starts at the
 * left edge ends past a third of the width.
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    private static final float EDGE_DIP = 20f;

    private final Activity mActivity;
    /**
     * Starts false, so swiping is off until setEnableGesture(true); the library's layout starts
     * with the gesture on.
     */
    private boolean mEnableGesture;
    private float mDownX = -1;

    public SwipeBackLayout(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    public void setEnableGesture(boolean enable) {
        mEnableGesture = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mEnableGesture) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mDownX = event.getX() < EDGE_DIP * getResources().getDisplayMetrics().density ? event.getX() : -1;
            } else if (event.getAction() == MotionEvent.ACTION_UP && mDownX >= 0
                    && event.getX() - mDownX > getWidth() / 3f) {
                mActivity.finish();
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
