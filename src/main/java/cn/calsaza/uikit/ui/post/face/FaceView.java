/*
 * Emoji panel for writing posts or chat messages, built as a LinearLayout. The constructor reads
 * face_type from XML, defaulting to TYPE_POST, inflates the panel, and builds two pager pages of
 * faces with PageFaceView. It links the pager to a tab strip whose radio buttons follow the
 * selected page. Face picks, delete taps and send taps all go to the one FaceViewListener, which
 * is read at click time, so it can be set after construction. setFaceView and setHideToggle
 * connect outside views: a toggle that swaps the panel with the soft keyboard, and an input field
 * whose touch hides the panel.
 */
package cn.calsaza.uikit.ui.post.face;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.IntDef;
import android.support.annotation.RestrictTo;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calsaza.function.helper.TabLayoutHelper;
import cn.calsaza.function.util.Logger;
import cn.calsaza.uikit.R;
import cn.calsaza.uikit.ui.widget.pager.AutoMaxHeightViewPager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class FaceView extends LinearLayout {
    private final String TAG = FaceView.class.getSimpleName();
    private final Context mContext;
    /**
     * With the delete cell added to each page, a full page holds 21 cells, which fills 3 rows of
     * PageFaceView's 7-column grid.
     */
    private static final int PAGE_FACE_COUNT = 20;
    /**
     * Only two pages are built, so at most 40 faces (2 × 20) can be shown, however many
     * FaceManager holds.
     */
    private static final int TOTAL_FACE_PAGE = 2;

    private final List<View> mFaceViewList = new ArrayList<>();
    private AutoMaxHeightViewPager mFacePager;
    private FaceViewListener mListener;

    /**
     * TYPE_CHAT shows the send row and TYPE_POST hides it; the choice is made once, in initView.
     */
    public static final int TYPE_CHAT = 0;
    public static final int TYPE_POST = 1;
    @IntDef({TYPE_CHAT, TYPE_POST})
    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public @interface FaceType {}
    private int mFaceType;

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        // The typed array is recycled as soon as the single attribute is read.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.FaceView);
        mFaceType = arr.getInt(R.styleable.FaceView_face_type, TYPE_POST);
        arr.recycle();

        // Must run after mFaceType is set, because initView reads it to decide whether the send
        // row is shown.
        initView();
    }

    public void setFaceView(View faceView) {
        if(faceView == null) return;
        // A null view is ignored; each click toggles the panel against the keyboard.
        faceView.setOnClickListener(view -> clickFaceView());
    }

    private void clickFaceView() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        // If the input method service is unavailable, the click does nothing and the panel stays
        // as it is.
        if(imm == null) return;

        int visibility = getVisibility();
        // HIDE_NOT_ALWAYS is used when the panel opens, while HIDE_IMPLICIT_ONLY is used when it
        // closes, so closing leaves a keyboard that was shown explicitly in place.
        if(visibility == View.GONE) {
            //键盘关闭时，显示表情栏
            //隐藏键盘
            imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager
                    .HIDE_NOT_ALWAYS);
            //显示表情
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            setVisibility(View.VISIBLE);
        } else {
            //表情栏显示时
            //隐藏键盘
            imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager
                    .HIDE_IMPLICIT_ONLY);
            //隐藏表情
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            setVisibility(View.GONE);
        }
    }

    public void setHideToggle(View editText) {
        // ACTION_DOWN hides the panel, and ACTION_UP calls performClick on this FaceView, not on
        // the touched field; editText must not be null.
        editText.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    performClick();
                    break;

                case MotionEvent.ACTION_DOWN:
                    Logger.i(TAG + "hide view id=" + v.getId());
                    setVisibility(View.GONE);
                    break;
            }
            // Returning false leaves the event unconsumed, so the field still gets its normal
            // focus and keyboard handling.
            return false;
        });
    }

    private void initView() {
        //create view
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_face_view, this);
        // The send row exists in both modes; only its visibility changes.
        RelativeLayout sendLayout = view.findViewById(R.id.layout_send);
        if(mFaceType == TYPE_POST) {
            sendLayout.setVisibility(View.GONE);
        } else {
            sendLayout.setVisibility(View.VISIBLE);
        }
        //create face viewpager
        mFacePager = view.findViewById(R.id.pager_face);
        //set facePagerAdapter
        FacePagerAdapter facePagerAdapter = new FacePagerAdapter();
        mFacePager.setAdapter(facePagerAdapter);
        mFacePager.setCurrentItem(0);
        mFacePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                mFacePager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        //add face viewpager, every page has up to PAGE_FACE_COUNT faces and a delete button
        int faceCount = FaceManager.getInstance().getFaceCount();
        for (int i = 0; i < TOTAL_FACE_PAGE; i++) {
            int fromIndex = i * PAGE_FACE_COUNT;
            int pageFaceCount = faceCount - fromIndex;
            int time = pageFaceCount / PAGE_FACE_COUNT;
            int mod = pageFaceCount % PAGE_FACE_COUNT;

            PageFaceView pageFaceView;
            if (time == 0) {
                // inflate with this as root returns this FaceView, so each page receives the panel
                // as the parent for its layout parameters.
                pageFaceView = new PageFaceView(mContext, (ViewGroup) view, FaceManager.getInstance().getFaceList(fromIndex, fromIndex + mod));
                mFaceViewList.add(pageFaceView.getView());
            } else {
                pageFaceView = new PageFaceView(mContext, (ViewGroup) view, FaceManager.getInstance().getFaceList(fromIndex, (i + 1) * PAGE_FACE_COUNT));
                mFaceViewList.add(pageFaceView.getView());
            }

            // Each page has its own listener that forwards to mListener.
            pageFaceView.setOnSelectFaceListener(new PageFaceView.OnSelectFaceListener() {
                @Override
                public void onSelectFace(Face face) {
                    if(mListener != null) {
                        mListener.onSelectFace(face);
                    }
                }

                @Override
                public void onSelectDelete() {
                    if(mListener != null) {
                        mListener.onClickDelete();
                    }
                }
            });
        }
        // The pages are handed to the adapter before the tab strip is set up, because
        // setupWithViewPager and initTabLayout build their tabs from the adapter's page count.
        facePagerAdapter.refresh(mFaceViewList);
        //set tab layout
        TabLayout tabLayout = view.findViewById(R.id.tablayout_face);
        tabLayout.setupWithViewPager(mFacePager);
        initTabLayout(tabLayout, facePagerAdapter);
        TabLayoutHelper.applyIndicatorWidth(mContext, tabLayout, 4, 4);

        TextView tvSend = view.findViewById(R.id.tv_send);
        tvSend.setOnClickListener(v -> {
            if(mListener != null) {
                mListener.onClickSend();
            }
        });
    }

    /**
     * Gives each tab a custom radio-button view and checks only the first one. The listener below
     * then keeps each radio button's checked state in step with its tab. If a tab is missing,
     * setup stops early and the listener is not added.
     */
    private void initTabLayout(TabLayout tabLayout, PagerAdapter adapter) {
        int total = adapter.getCount();

        for (int i = 0; i < total; i++) {
            View view = View.inflate(mContext, R.layout.view_tab_face, null);
            FaceTabHolder holder = new FaceTabHolder(view);

            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) return;
            tab.setCustomView(view);

            if (i == 0) {
                tab.select();
                holder.mFaceTabRB.setChecked(true);
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view == null) return;
                // A new holder only looks up the radio button inside the tab's existing view; it
                // keeps no state of its own.
                FaceTabHolder holder = new FaceTabHolder(view);
                holder.mFaceTabRB.setChecked(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view == null) return;
                FaceTabHolder holder = new FaceTabHolder(view);
                holder.mFaceTabRB.setChecked(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public void setFaceViewListener(FaceViewListener listener) {
        this.mListener = listener;
    }

    /**
     * Wraps the tab_face radio button of one tab view.
     */
    class FaceTabHolder {
        private final RadioButton mFaceTabRB;

        FaceTabHolder(View tabView) {
            mFaceTabRB = tabView.findViewById(R.id.tab_face);
        }
    }

    /**
     * Receives the three user actions from the panel: picking a face, tapping delete, and tapping
     * send.
     */
    public interface FaceViewListener {
        void onSelectFace(Face face);

        void onClickSend();

        void onClickDelete();
    }
}
