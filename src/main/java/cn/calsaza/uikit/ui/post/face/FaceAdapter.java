/*
 * Shows one page of faces as image cells in a RecyclerView. refresh copies the given faces and
 * redraws. Each bound cell shows its face's drawable and, when tapped, hands that Face to the
 * listener set through setOnClickFaceListener. The listener is read at tap time, so it can be set
 * before or after refresh, and taps are ignored while it is null.
 */
package cn.calsaza.uikit.ui.post.face;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.calsaza.function.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The face images of one page; a tap reports the face.
 */
public class FaceAdapter extends RecyclerView.Adapter<FaceAdapter.FaceHolder> {
    private final Context mContext;
    private final List<Face> mFaceList = new ArrayList<>();
    private OnClickFaceListener mListener;

    public FaceAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list don't show until
     * the next refresh.
     */
    public void refresh(List<Face> faces) {
        mFaceList.clear();
        mFaceList.addAll(faces);
        notifyDataSetChanged();
    }

    public void setOnClickFaceListener(OnClickFaceListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public FaceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Cells are built in code: 6 dp of padding on every side, 40 dp tall, and as wide as the
        // column the layout manager gives.
        ImageView imageView = new ImageView(mContext);
        int padding = DensityUtil.dip2px(mContext, 6f);
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 40f)));
        return new FaceHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull FaceHolder holder, int position) {
        Face face = mFaceList.get(position);
        holder.mFaceIV.setImageResource(face.getFaceResId());
        // Holders are reused for other positions, so the listener is set again on every bind to
        // report the face now shown.
        holder.mFaceIV.setOnClickListener(v -> {
            if (mListener != null) mListener.onClickFace(face);
        });
    }

    @Override
    public int getItemCount() {
        return mFaceList.size();
    }

    static class FaceHolder extends RecyclerView.ViewHolder {
        private final ImageView mFaceIV;

        FaceHolder(ImageView itemView) {
            super(itemView);
            mFaceIV = itemView;
        }
    }

    public interface OnClickFaceListener {
        void onClickFace(Face face);
    }
}
