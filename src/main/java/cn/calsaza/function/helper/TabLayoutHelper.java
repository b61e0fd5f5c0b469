/*
 * Narrows each tab's indicator by giving the tab views of a TabLayout side margins, converted from
 * dp to pixels.
 */
package cn.calsaza.function.helper;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.calsaza.function.util.DensityUtil;

public class TabLayoutHelper {

    /**
     * Gives every tab view a left and right margin in dp, so the indicator under it is narrower.
     */
    public static void applyIndicatorWidth(Context context, TabLayout tabLayout, int leftDip, int rightDip) {
        // The tab layout's first child is taken to be the strip with one view per tab, so only
        // tabs already added when this runs get the margins.
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            // The cast holds only while the strip lays its tabs out as a LinearLayout; other
            // params would throw ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            // Both margins are converted from dp, e.g. 8 dp at density 2.0 becomes 16 px.
            params.leftMargin = DensityUtil.dip2px(context, leftDip);
            params.rightMargin = DensityUtil.dip2px(context, rightDip);
            tabView.setLayoutParams(params);
        }
    }
}
