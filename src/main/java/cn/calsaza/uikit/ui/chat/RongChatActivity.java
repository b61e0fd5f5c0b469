/*
 * Builds the chat screen from activity_chat and connects the face panel to sendMessage. The voice
 * and picture buttons go through RongChatActivityPermissionsDispatcher, which calls back the
 * package-private request and show methods. Sent messages are only added locally, as FaceTextViews
 * in the message layout.
 */
package cn.calsaza.uikit.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.LinearLayout;

import cn.calsaza.uikit.R;
import cn.calsaza.uikit.base.BaseFaceActivity;
import cn.calsaza.uikit.ui.chat.widget.FaceChatEditText;
import cn.calsaza.uikit.ui.chat.widget.FaceTextView;

import java.util.Arrays;

/**
 * A conversation: the messages sent, an input with the face panel, voice and picture buttons.
 */
public class RongChatActivity extends BaseFaceActivity {
    /**
     * Holds one FaceTextView per message sent, in sending order.
     */
    private LinearLayout mMessageLayout;
    private FaceChatEditText mChatEdit;

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, RongChatActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        initData();
    }

    @Override
    protected void initData() {
        mMessageLayout = getView(R.id.layout_messages);
        mChatEdit = getView(R.id.edit_chat);
        initFaceView(mChatEdit, this::sendMessage);
        // Each tap goes to the dispatcher, which decides whether requestRecordPermission or one of
        // the record show methods runs.
        getView(R.id.tv_voice).setOnClickListener(v -> RongChatActivityPermissionsDispatcher.requestRecordPermissionWithPermissionCheck(this));
        getView(R.id.tv_picture).setOnClickListener(v -> RongChatActivityPermissionsDispatcher.requestStorageReadPermissionWithPermissionCheck(this));
    }

    /**
     * Shows the input as a message, its faces marked "△name△" for FaceTextView, and clears it.
     */
    private void sendMessage() {
        // When getPostText() is empty, nothing is sent and the input is left as it is.
        if (TextUtils.isEmpty(mChatEdit.getPostText())) return;
        Editable text = mChatEdit.getText();
        StringBuilder mixedText = new StringBuilder(text.toString());
        ImageSpan[] faces = text.getSpans(0, text.length(), ImageSpan.class);
        // Faces are sorted by start, last one first. Each insertion then only shifts text after
        // the spans still to be handled, so positions read from the unchanged Editable stay valid
        // in the builder.
        Arrays.sort(faces, (a, b) -> text.getSpanStart(b) - text.getSpanStart(a));
        for (ImageSpan face : faces) {
            // The end marker goes in before the start marker for the same reason. For "hi"
            // followed by a face spanning "smile" at 2 to 7, inserting at 7 gives "hismile△" and
            // then inserting at 2 gives "hi△smile△".
            mixedText.insert(text.getSpanEnd(face), '△').insert(text.getSpanStart(face), '△');
        }
        FaceTextView message = new FaceTextView(this);
        message.setBackground(null);
        message.setMixedText(mixedText.toString());
        mMessageLayout.addView(message);
        // Clearing the input also drops its face spans, so the next message starts empty.
        mChatEdit.setText("");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding lets the dispatcher act on the user's answer to the system permission dialog.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RongChatActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Package-private so the dispatcher in the same package can call it; it starts a
     * sound-recording app.
     */
    void requestRecordPermission() {
        startActivity(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION));
    }

    void requestStorageReadPermission() {
        startActivity(new Intent(Intent.ACTION_PICK).setType("image/*"));
    }

    /**
     * Each refusal case of both permissions only shows a toast; tapping the button again starts a
     * new check.
     */
    void showRecordDenied() {
        toast(R.string.permission_denied);
    }

    void showRecordNeverAskAgain() {
        toast(R.string.permission_never_ask_again);
    }

    void showStoragePermissionDenied() {
        toast(R.string.permission_denied);
    }

    void showStoragePermissionNeverAskAgain() {
        toast(R.string.permission_never_ask_again);
    }

    @Override
    protected void registerStores() {

    }
}
