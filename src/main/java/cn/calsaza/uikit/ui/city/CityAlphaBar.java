/*
 * Vertical letter index for the city list. A RecyclerView from the inflated layout shows the
 * letters through AlphabetAdapter. dispatchTouchEvent turns the finger's y position into a row
 * index by dividing by a row height. updateBar sets the letters and works out that height after
 * layout, as the recycler's measured height divided by the letter count. During a drag the
 * listener gets the row and letter each time the finger enters a new row. updateBar must run
 * before touches can report anything.
 */
package cn.calsaza.uikit.ui.city;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import cn.calsaza.uikit.R;

import java.util.List;

/**
 * 字母排序条目，用于快速查找定位索引
 */
public class CityAlphaBar extends RelativeLayout {

    private RecyclerView mAlphabetRecycler;
    private AlphabetAdapter mAlphabetAdapter;
    private List<String> mAlphabet;
    private OnCityAlphaBarTouchListener mListener;

    private int mAlphaCount = 0;
    /**
     * Stays 0.0 until the first layout after updateBar. Dividing by it then gives an infinite or
     * NaN value, which casts to an index outside the letter range.
     */
    private double mItemHeight = 0.0;
    private int mOldPosition = -1; //可根据上次的位置判断移动

    public CityAlphaBar(Context context) {
        super(context);
        initView();
    }

    public CityAlphaBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CityAlphaBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_city_alpha_bar, this);
        mAlphabetRecycler = view.findViewById(R.id.recycler_alphabet);

        //recyclerView设置
        LinearLayoutManager layout = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mAlphabetRecycler.setLayoutManager(layout);
        mAlphabetAdapter = new AlphabetAdapter(getContext());
        mAlphabetAdapter.setOnAlphaClickListener((position, letter) -> {
            if (mListener != null) mListener.onCityAlphaBarTouch(position, letter);
        });
        mAlphabetRecycler.setAdapter(mAlphabetAdapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Example: a 520px tall recycler with 26 letters gives 20.0 per row, so y = 95 maps to
        // 4.75, which truncates to row 4.
        int position = (int) (event.getY() / mItemHeight);
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Reports only when the finger enters a new row; mOldPosition is -1 until the
                // first report of each drag.
                if (mOldPosition == position) { //如果上次位置与当前位置一样
                    return true;
                } else {
                    // With no listener, mOldPosition is left unchanged, so a listener set mid-drag
                    // still gets the current row on the next move.
                    if (mListener == null) {
                        return true;
                    }
                    // Moves above the bar give a negative index, and moves below it give an index
                    // of mAlphaCount or more. Both are dropped without updating mOldPosition.
                    if (position >= 0 && position < mAlphaCount ) {
                        String alpha = mAlphabet.get(position);
                        mOldPosition = position;
                        mListener.onCityAlphaBarTouch(position, alpha);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Resetting on release lets the next drag report its starting row again, even if
                // it is the last row reported.
                mOldPosition = -1;
                break;
        }
        // Consumes every event without calling super, so child views, including the recycler, get
        // no touches. Only ACTION_MOVE reports a letter.
        return true;
    }

    /**
     * An empty list sets the count to 0, which makes the row height infinite. Every y then maps to
     * row 0, which fails the range check, so nothing is reported.
     */
    public void updateBar(List<String> alphabet) {
        mAlphabet = alphabet;
        mAlphabetAdapter.refresh(alphabet);

        mAlphaCount = alphabet.size();
        ViewTreeObserver vto = mAlphabetRecycler.getViewTreeObserver();
        // The recycler's height is only known after layout, so the row height is computed in this
        // callback. It is not computed here directly.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                double alphabetHeight = mAlphabetRecycler.getMeasuredHeight();
                mItemHeight = alphabetHeight / mAlphaCount;

                // The listener removes itself after the first layout, so later size changes do not
                // update mItemHeight until updateBar is called again.
                mAlphabetRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void setCityAlphaBarTouchListener(OnCityAlphaBarTouchListener l) {
        mListener = l;
    }

    interface OnCityAlphaBarTouchListener {
        void onCityAlphaBarTouch(int position, String alpha);
    }
}
