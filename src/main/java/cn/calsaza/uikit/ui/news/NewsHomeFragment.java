/*
 * Shows the home client's banners as the pages of a ViewPager. The pager returned by onCreateView
 * starts with no pages. When the banner list arrives, each banner is wrapped by a
 * NewsBannerPresenter and its view becomes one page, and the whole set replaces the adapter's
 * pages in a single refresh. Taps are not handled here but are turned into EventOpenDetailPage
 * events on the default EventBus.
 */
package cn.calsaza.uikit.ui.news;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.calsaza.nativeui.common.callback.HNCallback;
import cn.calsaza.nativeui.common.error.HNError;
import cn.calsaza.nativeui.common.event.EventOpenDetailPage;
import cn.calsaza.nativeui.server.client.HouseHomeClientFactory;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.ui.post.face.FacePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The home tab: the banners of the backend, one page each. A banner tap asks the news home to open
 * its link.
 */
public class NewsHomeFragment extends Fragment {
    /**
     * The adapter is made with the fragment, not with the view, and each onCreateView hands this
     * same instance to the new pager.
     */
    private final FacePagerAdapter mBannerAdapter = new FacePagerAdapter();

    /**
     * The page is the same on the app's home (isHome) and in a module.
     */
    public static NewsHomeFragment newInstance(boolean isHome) {
        return new NewsHomeFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager bannerPager = new ViewPager(getContext());
        bannerPager.setAdapter(mBannerAdapter);
        new HouseHomeClientFactory().getBannerList(new HNCallback<List<Banner>, HNError>() {
            @Override
            public void onSuccess(List<Banner> data) {
                // Drops the result when the fragment is no longer attached, since presenters are
                // built with the context.
                if (getContext() == null) return;
                List<View> pages = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    // The presenter also gets the banner's index in the list, so three banners
                    // give presenters 0, 1 and 2 in that order.
                    NewsBannerPresenter presenter = new NewsBannerPresenter(getContext(), data.get(i), i);
                    presenter.setOnClickAdvListener(url -> EventBus.getDefault().post(new EventOpenDetailPage(url)));
                    pages.add(presenter.getView());
                }
                mBannerAdapter.refresh(pages);
            }

            // A failed request leaves the pager with no pages.
            @Override
            public void onFail(HNError error) {
            }
        });
        return bannerPager;
    }
}
