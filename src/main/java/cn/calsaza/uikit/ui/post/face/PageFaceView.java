/*
 * Builds one page of the face panel: a 7-column grid showing a copy of the given faces with a
 * delete entry appended at the end. A tap on the delete entry is recognised by its name and sent
 * to onSelectDelete; any other tap goes to onSelectFace. The listener is read at tap time.
 */
package cn.calsaza.uikit.ui.post.face;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.calsaza.uikit.R;

import java.util.ArrayList;
import java.util.List;

class PageFaceView {
    /**
     * A real face named "delete" would be treated as the delete button, because taps are told
     * apart only by name.
     */
    private final String FACE_DELETE = "delete";

    private final Context mContext;
    private final List<Face> mPageFaceList;
    private OnSelectFaceListener mOnSelectFaceListener;
    private final ViewGroup mParent;

    PageFaceView(Context context, ViewGroup root, List<Face> list) {
        // The application context is kept instead of the caller's context; it is also the one used
        // to inflate the page.
        this.mContext = context.getApplicationContext();
        this.mParent = root;

        // The list is copied, so appending the delete entry leaves the caller's list unchanged.
        this.mPageFaceList = new ArrayList<>(list);

        Face deletedFace = new Face();
        deletedFace.setName(FACE_DELETE);
        deletedFace.setFaceResId(R.drawable.img_emoj_delete);
        mPageFaceList.add(deletedFace);
    }

    public View getView() {
        // attachToRoot is false, so the pager adds the returned view itself; each call inflates a
        // new view with its own adapter.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_page_face, mParent, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_face);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 7));

        FaceAdapter adapter = new FaceAdapter(mContext);
        recyclerView.setAdapter(adapter);

        adapter.refresh(mPageFaceList);
        adapter.setOnClickFaceListener(face -> {
            if (mOnSelectFaceListener != null) {
                if (FACE_DELETE.equals(face.getName())) {
                    mOnSelectFaceListener.onSelectDelete();
                } else {
                    mOnSelectFaceListener.onSelectFace(face);
                }
            }
        });
    }

    public void setOnSelectFaceListener(OnSelectFaceListener listener) {
        this.mOnSelectFaceListener = listener;
    }

    interface OnSelectFaceListener {
        void onSelectFace(Face face);

        void onSelectDelete();
    }
}
