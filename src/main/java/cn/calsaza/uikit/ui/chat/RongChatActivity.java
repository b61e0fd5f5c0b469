package cn.calsaza.uikit.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.calsaza.nativeui.common.event.EventOnPostEditIsEmpty;
import cn.calsaza.uikit.R;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.chat.widget.FaceChatEditText;
import cn.calsaza.uikit.ui.chat.widget.FaceTextView;
import cn.calsaza.uikit.ui.post.face.Face;
import cn.calsaza.uikit.ui.post.face.FaceView;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A conversation: the messages sent, an input with the face panel, voice and picture buttons.
 */
public class RongChatActivity extends BaseActivity {
    private LinearLayout mMessageLayout;
    private FaceChatEditText mChatEdit;
    private FaceView mFaceView;

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, RongChatActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        EventBus.getDefault().register(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        mMessageLayout = getView(R.id.layout_messages);
        mChatEdit = getView(R.id.edit_chat);
        mFaceView = getView(R.id.face_view);
        mFaceView.setFaceView(getView(R.id.tv_face));
        mFaceView.setHideToggle(mChatEdit);
        mFaceView.setFaceViewListener(new FaceView.FaceViewListener() {
            @Override
            public void onSelectFace(Face face) {
                mChatEdit.insertFace(face);
            }

            @Override
            public void onClickSend() {
                sendMessage();
            }

            @Override
            public void onClickDelete() {
                mChatEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                mChatEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
        });
        getView(R.id.tv_voice).setOnClickListener(v -> RongChatActivityPermissionsDispatcher.requestRecordPermissionWithPermissionCheck(this));
        getView(R.id.tv_picture).setOnClickListener(v -> RongChatActivityPermissionsDispatcher.requestStorageReadPermissionWithPermissionCheck(this));
    }

    /**
     * Shows the input as a message, its faces marked "△name△" for FaceTextView, and clears it.
     */
    private void sendMessage() {
        if (TextUtils.isEmpty(mChatEdit.getPostText())) return;
        Editable text = mChatEdit.getText();
        StringBuilder mixedText = new StringBuilder(text.toString());
        ImageSpan[] faces = text.getSpans(0, text.length(), ImageSpan.class);
        Arrays.sort(faces, (a, b) -> text.getSpanStart(b) - text.getSpanStart(a));
        for (ImageSpan face : faces) {
            mixedText.insert(text.getSpanEnd(face), '△').insert(text.getSpanStart(face), '△');
        }
        FaceTextView message = new FaceTextView(this);
        message.setBackground(null);
        message.setMixedText(mixedText.toString());
        mMessageLayout.addView(message);
        mChatEdit.setText("");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEditIsEmpty(EventOnPostEditIsEmpty event) {
        mFaceView.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RongChatActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void requestRecordPermission() {
        startActivity(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION));
    }

    void requestStorageReadPermission() {
        startActivity(new Intent(Intent.ACTION_PICK).setType("image/*"));
    }

    void showRecordDenied() {
        Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
    }

    void showRecordNeverAskAgain() {
        Toast.makeText(this, R.string.permission_never_ask_again, Toast.LENGTH_SHORT).show();
    }

    void showStoragePermissionDenied() {
        Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
    }

    void showStoragePermissionNeverAskAgain() {
        Toast.makeText(this, R.string.permission_never_ask_again, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void registerStores() {

    }
}
