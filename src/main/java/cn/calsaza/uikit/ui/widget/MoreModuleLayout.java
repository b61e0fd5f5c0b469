/*
 * Lists modules as grid cells and offers a share entry. The constructor inflates the panel into
 * this layout and hooks up the share entry. refreshModule rebuilds the grid from a list of
 * FuncResp, with one inflated cell per module whose icon is loaded through FrescoUtils and whose
 * name is shown. Taps pass the module's name, code and url, or the share request, to the listener
 * set by setOnClickModuleListener.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calsaza.function.util.FrescoUtils;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.uikit.R;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * The more-modules panel: a grid of the modules (icon and name) and a share entry.
 */
public class MoreModuleLayout extends LinearLayout {
    private final GridLayout mModuleGrid;
    private OnClickModuleListener mListener;

    public MoreModuleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_more_module, this);
        mModuleGrid = findViewById(R.id.grid_module);
        // The listener is looked up at tap time, so one set later still gets the tap, and a tap
        // with none set does nothing.
        findViewById(R.id.tv_share).setOnClickListener(v -> {
            if (mListener != null) mListener.onOpenShare();
        });
    }

    public void refreshModule(List<FuncResp> modules) {
        // Old cells are cleared first, so a second call replaces the grid instead of adding to it;
        // an empty list leaves the grid empty.
        mModuleGrid.removeAllViews();
        for (FuncResp module : modules) {
            // Inflated against the grid without attaching, so the cell gets grid layout params
            // from its root attributes; addView below then attaches it once.
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_more_module, mModuleGrid, false);
            FrescoUtils.loadImage(module.getIconUrl(), item.findViewById(R.id.iv_module_icon));
            TextView tvName = item.findViewById(R.id.tv_module_name);
            tvName.setText(module.getName());
            item.setOnClickListener(v -> {
                if (mListener != null) mListener.onClickModule(module.getName(), module.getCode(), module.getUrl());
            });
            mModuleGrid.addView(item);
        }
    }

    public void setOnClickModuleListener(OnClickModuleListener listener) {
        mListener = listener;
    }

    public interface OnClickModuleListener {
        void onClickModule(String name, String code, String url);

        void onOpenShare();
    }
}
