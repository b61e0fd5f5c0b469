/*
 * Fills a scrolling column with one video player per video the home client returns. onCreateView
 * builds and returns the empty column at once, and the players are added later from the callback.
 * Until the answer comes the tab shows nothing, and it stays empty when the request fails or the
 * list has no videos.
 */
package cn.calsaza.uikit.ui.news;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.common.callback.HNCallback;
import cn.calsaza.nativeui.common.error.HNError;
import cn.calsaza.nativeui.server.client.HouseHomeClientFactory;
import cn.calsaza.uikit.model.Video;
import cn.jzvd.JzvdStd;

import java.util.List;

/**
 * The media tab: the videos of the backend, one player each.
 */
public class MediaTabFragment extends Fragment {

    /**
     * The page is the same on the app's home (isHome) and in a module.
     */
    public static MediaTabFragment newInstance(boolean isHome) {
        return new MediaTabFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A ScrollView takes a single direct child, so the players go into this vertical layout
        // instead of into the scroll view itself.
        ScrollView scrollView = new ScrollView(getContext());
        LinearLayout videoList = new LinearLayout(getContext());
        videoList.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(videoList);
        new HouseHomeClientFactory().getVideoList(new HNCallback<List<Video>, HNError>() {
            @Override
            public void onSuccess(List<Video> data) {
                // The answer can arrive after the fragment has left its activity; with no context
                // no player can be built, so the result is dropped.
                if (getContext() == null) return;
                for (Video video : data) {
                    JzvdStd player = new JzvdStd(getContext());
                    player.setUp(video.getUrl(), video.getTitle());
                    // Each player spans the full width and is 200 dp tall, converted to pixels for
                    // this screen's density.
                    videoList.addView(player, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 200f));
                }
            }

            // A failed request adds nothing, so the column stays empty.
            @Override
            public void onFail(HNError error) {
            }
        });
        return scrollView;
    }
}
