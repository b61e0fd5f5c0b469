/*
 * Chat input field that shows emoji faces as small images while keeping each face's name as the
 * underlying text. insertFace wraps a face name in an image span sized 22dp square and puts it at
 * the cursor. setMixedText splits a string on "△", looks up each piece with FaceManager, and
 * inserts faces as images and other pieces as plain text. getPostText returns the plain text with
 * any "△" removed. A key listener posts an EventBus event when delete is pressed on the empty
 * field.
 */
package cn.calsaza.uikit.ui.chat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.common.event.EventOnPostEditIsEmpty;
import cn.calsaza.uikit.ui.post.face.Face;
import cn.calsaza.uikit.ui.post.face.FaceManager;

import org.greenrobot.eventbus.EventBus;

public class FaceChatEditText extends AppCompatEditText {

    private Context context;
    private final String TAG = FaceChatEditText.class.getSimpleName();
    /**
     * Counts delete-key events seen while the field is empty. It is only incremented here.
     */
    private int mEmptyTime = 0;
    private int faceWidth;
    private int faceHeight;


    public FaceChatEditText(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public FaceChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public FaceChatEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        // Both sides take the same pixel value converted from 22dp, so faces stay square at any
        // screen density.
        faceWidth=faceHeight= DensityUtil.dip2px(context,22f);

        setOnKeyListener((v, keyCode, event) -> {
            // The key action is not checked, so the down and up events of a single delete press
            // each count. One press on an empty field reaches 2 and posts the event.
            if (keyCode == KeyEvent.KEYCODE_DEL && TextUtils.isEmpty(getText().toString())) {
                mEmptyTime++;
                if (mEmptyTime == 2) {
                    EventBus.getDefault().post(new EventOnPostEditIsEmpty());
                }
            }
            // Returning false leaves the key unconsumed, so the edit text still applies its normal
            // delete handling.
            return false;
        });
        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void insertFace(Face face) {

        int resId = face.getFaceResId();
        String emojiText = face.getName();

        SpannableString spannableString = new SpannableString(emojiText);

        Drawable drawable = getResources().getDrawable(resId);
        // The image span draws the drawable at its bounds, so they must be set before the span is
        // built.
        drawable.setBounds(0, 0, faceWidth, faceHeight);

        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);

        // The span covers the whole face name, so the name stays in the text and
        // getText().toString() yields it in place of the image.
        spannableString.setSpan(span, 0, emojiText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int index = getSelectionStart();

        Editable edit = getEditableText();//获取EditText的文字

        // A missing selection (-1), or a cursor at or past the end, appends. For example, a cursor
        // at 5 in a 5-character text appends, and a cursor at 2 inserts in the middle.
        if (index < 0 || index >= edit.length()) {
            edit.append(spannableString);
        } else {
            edit.insert(index, spannableString);
        }
    }


    private void insertText(String text) {
        getEditableText().insert(getSelectionStart(), text);
    }

    /**
     * Adds to whatever text is already present without clearing it. Input "a△b" is split into "a"
     * and "b", and each is inserted in order.
     */
    public void setMixedText(String text) {
        requestFocus();
        for (String s : text.split("△")) {
            Face face = FaceManager.getInstance().getFaceByName(s);
            if (face == null) {
                insertText(s);
            } else {
                insertFace(face);
            }
        }


    }

    /**
     * Face images are backed by their names, so the result holds the names as plain text.
     */
    public String getPostText() {
        return getText().toString().replace("△", "");
    }
}
