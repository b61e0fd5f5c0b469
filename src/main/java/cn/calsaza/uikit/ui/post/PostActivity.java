/*
 * Screen for writing a post, with a face-enabled text field and buttons for image, video, voice
 * and location. initData wires the views once the layout is set. Each button click goes through
 * PostActivityPermissionsDispatcher with this activity, and the permission results the system
 * returns are passed back to it. The request* methods carry out the actions: an image picker,
 * video capture, the sound recorder, or putting the device's city into the city label. The show*
 * methods answer a refusal with a toast.
 */
package cn.calsaza.uikit.ui.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.widget.TextView;

import cn.calsaza.function.util.LocationUtils;
import cn.calsaza.uikit.R;
import cn.calsaza.uikit.base.BaseFaceActivity;
import cn.calsaza.uikit.ui.chat.widget.FaceChatEditText;

/**
 * A new post: the text with faces, and buttons for an image, a video, a voice and the location.
 */
public class PostActivity extends BaseFaceActivity {
    private FaceChatEditText mPostEdit;
    private TextView mCityTV;

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, PostActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        // initData must run after setContentView, because every getView lookup in it searches the
        // layout set just above.
        initData();
    }

    @Override
    protected void initData() {
        mPostEdit = getView(R.id.edit_post);
        mCityTV = getView(R.id.tv_city);
        initFaceView(mPostEdit, () -> { });
        getView(R.id.tv_image).setOnClickListener(v -> PostActivityPermissionsDispatcher.requestImagePermissionWithPermissionCheck(this));
        getView(R.id.tv_video).setOnClickListener(v -> PostActivityPermissionsDispatcher.requestVideoPermissionWithPermissionCheck(this));
        getView(R.id.tv_voice).setOnClickListener(v -> PostActivityPermissionsDispatcher.requestRecordPermissionWithPermissionCheck(this));
        getView(R.id.tv_location).setOnClickListener(v -> PostActivityPermissionsDispatcher.requestLocationPermissionWithPermissionCheck(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The base class sees the result first; the forward then gives the dispatcher the outcome
        // of the request it started for this code.
        PostActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void requestImagePermission() {
        startActivity(new Intent(Intent.ACTION_PICK).setType("image/*"));
    }

    void requestVideoPermission() {
        startActivity(new Intent(MediaStore.ACTION_VIDEO_CAPTURE));
    }

    void requestRecordPermission() {
        startActivity(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION));
    }

    void requestLocationPermission() {
        String city = LocationUtils.getCity(this);
        // A null city shows the location_unknown toast and keeps whatever the label held before.
        if (city == null) {
            toast(R.string.location_unknown);
        } else {
            mCityTV.setText(city);
        }
    }

    /**
     * The refusal handlers come in pairs per button: the denied ones show permission_denied and
     * the never-ask-again ones show permission_never_ask_again, so all four buttons give the same
     * two messages.
     */
    void showImageDenied() {
        toast(R.string.permission_denied);
    }

    void showImageNeverAskAgain() {
        toast(R.string.permission_never_ask_again);
    }

    void showVideoPermissionDenied() {
        toast(R.string.permission_denied);
    }

    void showVideoPermissionNeverAskAgain() {
        toast(R.string.permission_never_ask_again);
    }

    void showRecordDenied() {
        toast(R.string.permission_denied);
    }

    void showRecordNeverAskAgain() {
        toast(R.string.permission_never_ask_again);
    }

    void showLocationPermissionDenied() {
        toast(R.string.permission_denied);
    }

    void showLocationPermissionNeverAskAgain() {
        toast(R.string.permission_never_ask_again);
    }

    @Override
    protected void registerStores() {

    }
}
