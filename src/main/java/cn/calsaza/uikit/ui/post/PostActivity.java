package cn.calsaza.uikit.ui.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.calsaza.function.util.LocationUtils;
import cn.calsaza.nativeui.common.event.EventOnPostEditIsEmpty;
import cn.calsaza.uikit.R;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.chat.widget.FaceChatEditText;
import cn.calsaza.uikit.ui.post.face.Face;
import cn.calsaza.uikit.ui.post.face.FaceView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A new post: the text with faces, and buttons for an image, a video, a voice and the location.
 */
public class PostActivity extends BaseActivity {
    private FaceChatEditText mPostEdit;
    private FaceView mFaceView;
    private TextView mCityTV;

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, PostActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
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
        mPostEdit = getView(R.id.edit_post);
        mCityTV = getView(R.id.tv_city);
        mFaceView = getView(R.id.face_view);
        mFaceView.setFaceView(getView(R.id.tv_face));
        mFaceView.setHideToggle(mPostEdit);
        mFaceView.setFaceViewListener(new FaceView.FaceViewListener() {
            @Override
            public void onSelectFace(Face face) {
                mPostEdit.insertFace(face);
            }

            @Override
            public void onClickSend() {
            }

            @Override
            public void onClickDelete() {
                mPostEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                mPostEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
        });
        getView(R.id.tv_image).setOnClickListener(v -> PostActivityPermissionsDispatcher.requestImagePermissionWithPermissionCheck(this));
        getView(R.id.tv_video).setOnClickListener(v -> PostActivityPermissionsDispatcher.requestVideoPermissionWithPermissionCheck(this));
        getView(R.id.tv_voice).setOnClickListener(v -> PostActivityPermissionsDispatcher.requestRecordPermissionWithPermissionCheck(this));
        getView(R.id.tv_location).setOnClickListener(v -> PostActivityPermissionsDispatcher.requestLocationPermissionWithPermissionCheck(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEditIsEmpty(EventOnPostEditIsEmpty event) {
        mFaceView.setVisibility(View.GONE);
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
