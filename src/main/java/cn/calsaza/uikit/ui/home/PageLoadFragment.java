/*
 * Hosts a WebView for the url argument, with JavaScript enabled and a NativeBridge object exposed
 * to the page as "native". Bridge methods move to the UI thread. Those that need a runtime
 * permission go through PageLoadFragmentPermissionsDispatcher, which calls back the
 * package-private request and show methods. sendMsg and writeStorage first store their arguments
 * in fields, because the request method that later uses them takes none. City selection runs
 * through CitySelectActivity and onActivityResult and ends in a call to the page's onCitySelected
 * function.
 */
package cn.calsaza.uikit.ui.home;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import cn.calsaza.uikit.R;
import cn.calsaza.uikit.ui.ModuleHomeActivity;
import cn.calsaza.uikit.ui.chat.RongChatActivity;
import cn.calsaza.uikit.ui.city.CitySelectActivity;
import cn.calsaza.uikit.ui.post.PostActivity;

import org.json.JSONObject;

/**
 * A hybrid page: a WebView of the url whose page reaches the app through the "native" bridge.
 */
public class PageLoadFragment extends Fragment {
    private static final String ARG_URL = "url";
    /**
     * Request code for CitySelectActivity, matched in onActivityResult.
     */
    private static final int REQUEST_CITY = 1;

    private WebView mWebView;
    /**
     * Set by sendMsg on the UI thread just before the permission check and read by
     * requestSendMsgPermission. A second call before the grant replaces the first call's values.
     */
    private String mSmsPhone;
    private String mSmsText;
    /**
     * Set by writeStorage and read by requestWriteStoragePermission, in the same way as the SMS
     * fields.
     */
    private String mDownloadUrl;

    public static PageLoadFragment newInstance(String url) {
        PageLoadFragment fragment = new PageLoadFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The WebView is created in code, without a layout, and becomes the fragment's whole view.
        mWebView = new WebView(getContext());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Page script reaches the bridge as native, e.g. native.camera(); only methods marked
        // @JavascriptInterface can be called.
        mWebView.addJavascriptInterface(new NativeBridge(), "native");
        mWebView.loadUrl(getArguments().getString(ARG_URL));
        return mWebView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the dispatcher finish a request started from the bridge once the user
        // answers the dialog.
        PageLoadFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * The city picked on CitySelectActivity is handed to the page's onCitySelected.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled pick and missing data are ignored.
        if (requestCode == REQUEST_CITY && resultCode == Activity.RESULT_OK && data != null) {
            String city = data.getStringExtra(CitySelectActivity.EXTRA_CITY);
            // JSONObject.quote makes the city a quoted, escaped string literal, so quotes in a
            // name cannot break the call. onCitySelected must be a global function of the page,
            // and the evaluation result is not used.
            mWebView.evaluateJavascript("onCitySelected(" + JSONObject.quote(city) + ")", null);
        }
    }

    /**
     * The request methods are package-private so the dispatcher in this package can call them;
     * this one starts an image-capture app.
     */
    void requestCameraPermission() {
        startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }

    void requestLivePermission() {
        startActivity(new Intent(MediaStore.ACTION_VIDEO_CAPTURE));
    }

    void requestRecordPermission() {
        startActivity(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION));
    }

    void requestScanPermission() {
        // Starts whichever installed app handles the ZXing scan action.
        startActivity(new Intent("com.google.zxing.client.android.SCAN"));
    }

    void requestSendMsgPermission() {
        // Sends the stored text to the stored number; the sent and delivery intents are null, so
        // no result comes back.
        SmsManager.getDefault().sendTextMessage(mSmsPhone, null, mSmsText, null, null);
    }

    void requestWriteStoragePermission() {
        Uri uri = Uri.parse(mDownloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The file is named after the url's last path segment and saved in the public Downloads
        // folder, and DownloadManager fetches it in the background.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        DownloadManager manager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    /**
     * Each denial and never-ask-again case only shows one of two shared toasts.
     */
    void showCameraPermissionDenied() {
        toast(R.string.permission_denied);
    }

    void showCameraPermissionNeverAskAgain() {
        toast(R.string.permission_never_ask_again);
    }

    void showLivePermissionDenied() {
        toast(R.string.permission_denied);
    }

    void showLivePermissionNeverAskAgain() {
        toast(R.string.permission_never_ask_again);
    }

    void showRecordPermissionDenied() {
        toast(R.string.permission_denied);
    }

    void showRecordPermissionNeverAskAgain() {
        toast(R.string.permission_never_ask_again);
    }

    void showScanPermissionDenied() {
        toast(R.string.permission_denied);
    }

    void showScanPermissionNeverAskAgain() {
        toast(R.string.permission_never_ask_again);
    }

    void showSendMsgPermissionDenied() {
        toast(R.string.permission_denied);
    }

    void showSendMsgPermissionNeverAskAgain() {
        toast(R.string.permission_never_ask_again);
    }

    void showWriteStoragePermissionDenied() {
        toast(R.string.permission_denied);
    }

    void showWriteStoragePermissionNeverAskAgain() {
        toast(R.string.permission_never_ask_again);
    }

    private void toast(int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * What the page may ask of the app. Calls arrive off the main thread and are handed to it.
     */
    public class NativeBridge {

        /**
         * A call made after the fragment has left its activity is dropped without notice, since
         * getActivity() is then null.
         */
        private void runOnMain(Runnable action) {
            Activity activity = getActivity();
            if (activity != null) activity.runOnUiThread(action);
        }

        @JavascriptInterface
        public void camera() {
            // The permission check starts on the UI thread, which is why each dispatcher call is
            // wrapped in runOnMain.
            runOnMain(() -> PageLoadFragmentPermissionsDispatcher.requestCameraPermissionWithPermissionCheck(PageLoadFragment.this));
        }

        @JavascriptInterface
        public void live() {
            runOnMain(() -> PageLoadFragmentPermissionsDispatcher.requestLivePermissionWithPermissionCheck(PageLoadFragment.this));
        }

        @JavascriptInterface
        public void record() {
            runOnMain(() -> PageLoadFragmentPermissionsDispatcher.requestRecordPermissionWithPermissionCheck(PageLoadFragment.this));
        }

        @JavascriptInterface
        public void scan() {
            runOnMain(() -> PageLoadFragmentPermissionsDispatcher.requestScanPermissionWithPermissionCheck(PageLoadFragment.this));
        }

        @JavascriptInterface
        public void sendMsg(String phone, String text) {
            runOnMain(() -> {
                // The fields are written on the UI thread, the same thread that reads them in the
                // request method, so no locking is needed.
                mSmsPhone = phone;
                mSmsText = text;
                PageLoadFragmentPermissionsDispatcher.requestSendMsgPermissionWithPermissionCheck(PageLoadFragment.this);
            });
        }

        @JavascriptInterface
        public void writeStorage(String url) {
            runOnMain(() -> {
                mDownloadUrl = url;
                PageLoadFragmentPermissionsDispatcher.requestWriteStoragePermissionWithPermissionCheck(PageLoadFragment.this);
            });
        }

        @JavascriptInterface
        public void openModule(String title, String code, String url) {
            // The lambda reads getActivity() when it runs, not when it was posted.
            runOnMain(() -> ModuleHomeActivity.open(getActivity(), title, code, url));
        }

        @JavascriptInterface
        public void openPost() {
            runOnMain(() -> PostActivity.open(getActivity()));
        }

        @JavascriptInterface
        public void openChat() {
            runOnMain(() -> RongChatActivity.open(getActivity()));
        }

        @JavascriptInterface
        public void selectCity() {
            // Started from the fragment, not the activity, so the result comes back to this
            // fragment's onActivityResult with REQUEST_CITY.
            runOnMain(() -> CitySelectActivity.open(PageLoadFragment.this, REQUEST_CITY));
        }
    }
}
