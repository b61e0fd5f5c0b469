/*
 * Registers each instance on the default EventBus from onCreate to onDestroy, so it receives
 * EventOnPostEditIsEmpty. initFaceView wires the FaceView so that picked faces go into the edit
 * text, send runs the subclass's action and delete is replayed as a key press.
 */
package cn.calsaza.uikit.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.calsaza.nativeui.common.event.EventOnPostEditIsEmpty;
import cn.calsaza.uikit.R;
import cn.calsaza.uikit.ui.chat.widget.FaceChatEditText;
import cn.calsaza.uikit.ui.post.face.Face;
import cn.calsaza.uikit.ui.post.face.FaceView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A screen whose face panel (face_view, toggled by tv_face) writes into a FaceChatEditText. The
 * panel closes when delete is pressed on the empty input.
 */
public abstract class BaseFaceActivity extends BaseActivity {
    protected FaceView mFaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay paired with unregister in onDestroy. EventBus requires the class to have a
        // @Subscribe method, and onPostEditIsEmpty is that method.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Call after setContentView, because face_view and tv_face are looked up in the inflated
     * layout. It sets mFaceView, which onPostEditIsEmpty relies on.
     */
    protected void initFaceView(FaceChatEditText editText, Runnable onSend) {
        mFaceView = getView(R.id.face_view);
        mFaceView.setFaceView(getView(R.id.tv_face));
        mFaceView.setHideToggle(editText);
        mFaceView.setFaceViewListener(new FaceView.FaceViewListener() {
            @Override
            public void onSelectFace(Face face) {
                editText.insertFace(face);
            }

            @Override
            public void onClickSend() {
                onSend.run();
            }

            @Override
            public void onClickDelete() {
                // A down and an up DEL event make the edit text act as if the delete key were
                // tapped, including posting EventOnPostEditIsEmpty on empty text.
                editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEditIsEmpty(EventOnPostEditIsEmpty event) {
        // The event goes through the default bus, so every registered face activity hides its
        // panel, not only the one where delete was pressed.
        mFaceView.setVisibility(View.GONE);
    }
}
