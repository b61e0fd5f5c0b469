/*
 * Text view built on an edit text that renders a string with faces as images. setMixedText clears
 * the content, splits the input on "△", and looks up each piece in FaceManager. Known faces become
 * 22dp square image spans whose text is the face name. Every other piece is inserted as plain text
 * at the selection start.
 */
package cn.calsaza.uikit.ui.chat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.uikit.ui.post.face.Face;
import cn.calsaza.uikit.ui.post.face.FaceManager;

public class FaceTextView extends AppCompatEditText {
    private int faceWidth;
    private int faceHeight;

    public FaceTextView(Context context) {
        // Both shorter constructors chain to the three-argument one, with a defStyleAttr of 0 at
        // the end of the chain.
        this(context, null);
    }

    public FaceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        faceWidth=faceHeight= DensityUtil.dip2px(context,22f);
    }


    private void insertFace(Face face) {
        int resId = face.getFaceResId();
        String emojiText = face.getName();

        SpannableString spannableString = new SpannableString(emojiText);

        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, faceWidth, faceHeight);

        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);

        spannableString.setSpan(span, 0, emojiText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int index = getSelectionStart();

        Editable edit = getEditableText();//获取EditText的文字

        // With no selection (-1), or a cursor at or past the end, the face is appended. Otherwise
        // it goes in at the cursor.
        if (index < 0 || index >= edit.length()) {
            edit.append(spannableString);
        } else {
            edit.insert(index, spannableString);
        }
    }


    private void insertText(String text) {
        getEditableText().insert(getSelectionStart(), text);
    }

    public void setMixedText(String text) {
        // Clearing first makes each call replace the shown text instead of adding to it.
        setText("");
        for (String s : text.split("△")) {
            Face face = FaceManager.getInstance().getFaceByName(s);
            if (face == null) {
                // String.split keeps leading empty pieces, so "△a" yields "" and "a". The empty
                // piece inserts an empty string, which leaves the text as it was.
                if (s == null || TextUtils.isEmpty(s)) {
                    insertText("");
                } else {
                    insertText(s);
                }
            } else {
                insertFace(face);
            }
        }
    }
}
