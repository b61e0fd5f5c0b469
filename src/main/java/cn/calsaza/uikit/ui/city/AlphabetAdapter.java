/*
 * RecyclerView adapter that shows the given letters as centred, full-width TextViews made in code.
 * It reports taps, with the row's position and letter, to one optional listener.
 */
package cn.calsaza.uikit.ui.city;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The letters of the city alpha bar, one row each.
 */
public class AlphabetAdapter extends RecyclerView.Adapter<AlphabetAdapter.AlphaHolder> {
    private final Context mContext;
    /**
     * Filled by copying in refresh, so later changes to the caller's list do not reach the adapter
     * until refresh runs again.
     */
    private final List<String> mAlphabet = new ArrayList<>();
    private OnAlphaClickListener mListener;

    public AlphabetAdapter(Context context) {
        mContext = context;
    }

    public void refresh(List<String> alphabet) {
        mAlphabet.clear();
        mAlphabet.addAll(alphabet);
        // notifyDataSetChanged rebinds every row, which suits a short letter list; without it the
        // view would keep the old count.
        notifyDataSetChanged();
    }

    public void setOnAlphaClickListener(OnAlphaClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public AlphaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        // The layout params are set here because the view is created without a parent; the
        // MATCH_PARENT width makes the whole row tappable.
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new AlphaHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull AlphaHolder holder, int position) {
        String letter = mAlphabet.get(position);
        holder.mAlphaTV.setText(letter);
        // The listener is read at click time, so one set after binding still gets taps. The
        // captured position stays right because refresh rebinds every row.
        holder.mAlphaTV.setOnClickListener(v -> {
            if (mListener != null) mListener.onAlphaClick(position, letter);
        });
    }

    @Override
    public int getItemCount() {
        return mAlphabet.size();
    }

    static class AlphaHolder extends RecyclerView.ViewHolder {
        private final TextView mAlphaTV;

        /**
         * The item view is the TextView itself, so no findViewById is needed.
         */
        AlphaHolder(TextView itemView) {
            super(itemView);
            mAlphaTV = itemView;
        }
    }

    public interface OnAlphaClickListener {
        void onAlphaClick(int position, String letter);
    }
}
