/*
 * Makes a ViewPager take the height of its tallest attached page instead of the height its parent
 * offers.
 */
package cn.calsaza.uikit.ui.widget.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager as tall as its tallest page.
 */
public class AutoMaxHeightViewPager extends ViewPager {

    public AutoMaxHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // the first pass adds the pages
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each page is measured with unbounded height so it reports the height its content
            // wants; pages of 120 and 180 px make the pager 180 px tall.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // Measures again with that height fixed. Only pages currently attached count, and with
        // none attached the pager is 0 tall.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
    }
}
