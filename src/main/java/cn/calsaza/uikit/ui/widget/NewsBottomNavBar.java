/*
 * Inflates the nav items into this layout and numbers them by child order. The constructor gives
 * every direct child a click listener that reports its index. The selected look changes only
 * through the refresh and reset methods, which index into the same children.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.calsaza.uikit.R;

/**
 * The five items of the news home (home, media, publish, follow, mine). A tap reports the item's
 * position; the selected state is set by the screen.
 */
public class NewsBottomNavBar extends LinearLayout {
    private OnClickNavItemListener mListener;

    public NewsBottomNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_news_bottom_nav_bar, this);
        for (int i = 0; i < getChildCount(); i++) {
            // The loop index is copied into a final local because the lambda can't capture i; each
            // listener then reports its own child, so the third child reports 2.
            final int position = i;
            getChildAt(i).setOnClickListener(v -> {
                if (mListener != null) mListener.onClickNavItem(position);
            });
        }
    }

    public void setOnClickNavItemListener(OnClickNavItemListener listener) {
        mListener = listener;
    }

    public void refreshBottomNavigationSelected(int position) {
        // Only this child changes and the others keep their state, so a caller switching tabs
        // first unselects or resets. An index past the children gets null from getChildAt and
        // throws NullPointerException.
        getChildAt(position).setSelected(true);
    }

    public void refreshBottomNavigationUnSelected(int position) {
        getChildAt(position).setSelected(false);
    }

    public void resetAllBottomNavigation() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }

    public interface OnClickNavItemListener {
        void onClickNavItem(int position);
    }
}
