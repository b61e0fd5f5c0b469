package cn.calsaza.uikit.ui.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.widget.TextView;
import android.widget.Toast;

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
        if (city == null) {
            Toast.makeText(this, R.string.location_unknown, Toast.LENGTH_SHORT).show();
        } else {
            mCityTV.setText(city);
        }
    }

    void showImageDenied() {
        Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
    }

    void showImageNeverAskAgain() {
        Toast.makeText(this, R.string.permission_never_ask_again, Toast.LENGTH_SHORT).show();
    }

    void showVideoPermissionDenied() {
        Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
    }

    void showVideoPermissionNeverAskAgain() {
        Toast.makeText(this, R.string.permission_never_ask_again, Toast.LENGTH_SHORT).show();
    }

    void showRecordDenied() {
        Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
    }

    void showRecordNeverAskAgain() {
        Toast.makeText(this, R.string.permission_never_ask_again, Toast.LENGTH_SHORT).show();
    }

    void showLocationPermissionDenied() {
        Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
    }

    void showLocationPermissionNeverAskAgain() {
        Toast.makeText(this, R.string.permission_never_ask_again, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void registerStores() {

    }
}
