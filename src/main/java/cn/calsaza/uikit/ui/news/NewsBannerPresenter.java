/*
 * Builds one banner view from a Banner model. getView inflates the layout, loads the banner image
 * URL through FrescoUtils, shows the title only when one is present, and makes an image tap report
 * the banner's link to the registered click listener. With no banner, the image gets an empty URL,
 * the title is hidden and a tap reports an empty string.
 */
package cn.calsaza.uikit.ui.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.calsaza.function.util.FrescoUtils;
import cn.calsaza.uikit.R;
import cn.calsaza.uikit.base.BasePresenter;
import cn.calsaza.uikit.model.Banner;

import com.facebook.drawee.view.SimpleDraweeView;

public class NewsBannerPresenter extends BasePresenter {

    /**
     * Looked up at tap time, so a listener set after getView still receives clicks; null means
     * taps are ignored.
     */
    public OnClickAdvListener mListener;
    private Context mContext;
    private Banner mBannerInfo;
    private int advPos;


    public NewsBannerPresenter(Context context, Banner banner, int position) {
        super();
        this.mContext = context;
        this.mBannerInfo = banner;
        this.advPos = position;
    }

    @Override
    public View getView() {
        // Inflated with no parent, so every call returns a new, unattached view that the caller
        // must place.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_news_banner, null, false);

        final SimpleDraweeView ivAdv = view.findViewById(R.id.iv_adv);
        //展示图片
        FrescoUtils.loadImage(mBannerInfo == null ? "" : mBannerInfo.getBannerUrl(), ivAdv);

        TextView tvBannerTitle = view.findViewById(R.id.tv_banner_title);
        // The title row takes no space (GONE) when there is no banner or its title is empty, and
        // is shown explicitly otherwise.
        if (mBannerInfo == null || mBannerInfo.getTitle().isEmpty()) {
            tvBannerTitle.setVisibility(View.GONE);
        } else {
            tvBannerTitle.setText(mBannerInfo.getTitle());
            tvBannerTitle.setVisibility(View.VISIBLE);
        }

        ivAdv.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickAdv(mBannerInfo == null ? "" : mBannerInfo.getLink());
            }
        });

        return view;
    }


    public void setOnClickAdvListener(OnClickAdvListener listener) {
        mListener = listener;
    }

    /**
     * Receives the tapped banner's link, or "" when the presenter was built with a null banner.
     */
    public interface OnClickAdvListener {
        void onClickAdv(String url);
    }

}
