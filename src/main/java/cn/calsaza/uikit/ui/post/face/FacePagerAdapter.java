/*
 * Pages over a list of ready views, and each view serves as its own page key. refresh replaces the
 * list. instantiateItem attaches the stored view to the pager and destroyItem detaches it, so
 * isViewFromObject only needs to compare by identity.
 */
package cn.calsaza.uikit.ui.post.face;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages over a list of ready-made views.
 */
public class FacePagerAdapter extends PagerAdapter {
    private final List<View> mViewList = new ArrayList<>();

    public void refresh(List<View> views) {
        mViewList.clear();
        mViewList.addAll(views);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mViewList.get(position);
        // The stored view itself is attached, not a copy, and an Android view can have only one
        // parent, so each view can sit in one pager at a time.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
