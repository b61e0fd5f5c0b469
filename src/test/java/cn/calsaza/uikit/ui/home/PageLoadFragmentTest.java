/*
 * Robolectric tests of PageLoadFragment inside LoadActivity, acting as the loaded page would by
 * calling its JavaScript bridge directly. setUp must run its steps in order: the activity is built
 * with the page URL, the fragment is found in frame_page, its view is taken as the WebView, and
 * the bridge is the object that WebView holds under the name "native". Tests then feed permission
 * and activity results straight into the fragment. They check the SMS sent, the intents started,
 * the downloads queued, the JavaScript run in the page and the toasts shown.
 */
package cn.calsaza.uikit.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.SmsManager;
import android.webkit.WebView;

import cn.calsaza.uikit.R;
import cn.calsaza.uikit.ui.LoadActivity;
import cn.calsaza.uikit.ui.city.CitySelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PageLoadFragmentTest {
    private LoadActivity mActivity;
    private PageLoadFragment mFragment;
    private WebView mWebView;
    private PageLoadFragment.NativeBridge mBridge;

    @Before
    public void setUp() {
        Intent intent = new Intent().putExtra(LoadActivity.EXTRA_URL, "http://localhost/page.html");
        mActivity = Robolectric.buildActivity(LoadActivity.class, intent).setup().get();
        mFragment = (PageLoadFragment) mActivity.getSupportFragmentManager().findFragmentById(R.id.frame_page);
        mWebView = (WebView) mFragment.getView();
        // Null if the fragment registered no interface named "native", which would fail every test
        // at the first bridge call.
        mBridge = (PageLoadFragment.NativeBridge) shadowOf(mWebView).getJavascriptInterface("native");
    }

    @Test
    public void thePageAsksThroughTheBridgeAndGrantedActionsRun() {
        assertEquals("http://localhost/page.html", shadowOf(mWebView).getLastLoadedUrl());
        mBridge.sendMsg("10086", "hello");
        assertEquals(Manifest.permission.SEND_SMS, shadowOf(mActivity).getLastRequestedPermission().requestedPermissions[0]);
        // Code 19 is the one the SMS request answers to here; the granted result makes the
        // fragment send the text given to sendMsg.
        mFragment.onRequestPermissionsResult(19, new String[1], new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("hello", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());

        // Granted ahead of time, so scan and writeStorage act at once without a request round
        // trip.
        shadowOf(mActivity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mBridge.scan();
        assertEquals("com.google.zxing.client.android.SCAN", shadowOf(mActivity).getNextStartedActivity().getAction());
        mBridge.writeStorage("http://localhost/files/guide.pdf");
        DownloadManager downloads = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());

        mBridge.selectCity();
        assertEquals(CitySelectActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
        // Request code 1 carries the picked city back, and the fragment hands the name to the page
        // as a call to onCitySelected with the name quoted.
        mFragment.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra(CitySelectActivity.EXTRA_CITY, "Wuhan"));
        assertEquals("onCitySelected(\"Wuhan\")", shadowOf(mWebView).getLastEvaluatedJavascript());
    }

    @Test
    public void refusalsReachTheirToastsAndUnknownCodesAreIgnored() {
        // No rationale is set here, so the denied second result for code 15 is treated as never
        // ask again.
        mFragment.onRequestPermissionsResult(15, new String[4], new int[]{0, PackageManager.PERMISSION_DENIED, 0, 0});
        assertEquals(mActivity.getString(R.string.permission_never_ask_again), ShadowToast.getTextOfLatestToast());
        shadowOf(mActivity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        mFragment.onRequestPermissionsResult(16, new String[2], new int[]{0, PackageManager.PERMISSION_DENIED});
        assertEquals(mActivity.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        // An unknown code shows nothing, so the count stays at the two toasts above.
        mFragment.onRequestPermissionsResult(99, new String[0], new int[0]);
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
