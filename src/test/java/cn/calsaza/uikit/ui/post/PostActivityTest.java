/*
 * Robolectric tests of PostActivity's image, location and permission handling, with
 * ShadowCityGeocoder installed. setUp builds the screen and then grants location and storage
 * permissions, so later clicks act at once. One test checks the image picker intent and that a GPS
 * fix becomes the city shown. The other checks the toasts for a missing fix and for refused
 * permissions.
 */
package cn.calsaza.uikit.ui.post;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import cn.calsaza.uikit.R;
import cn.calsaza.uikit.ShadowCityGeocoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCityGeocoder.class)
public class PostActivityTest {
    private PostActivity mActivity;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(PostActivity.class).setup().get();
        shadowOf(mActivity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void grantedImageOpensThePickerAndLocationShowsTheCity() {
        // With storage granted, the click starts a pick of any image type instead of asking for
        // permission.
        mActivity.findViewById(R.id.tv_image).performClick();
        Intent picker = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals("image/*", picker.getType());

        LocationManager manager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        // The provider must be enabled and hold the fix before the click, since the city is looked
        // up when it is clicked. ShadowCityGeocoder turns these coordinates into Hangzhou.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(30.27);
        location.setLongitude(120.15);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        mActivity.findViewById(R.id.tv_location).performClick();
        assertEquals("Hangzhou", ((TextView) mActivity.findViewById(R.id.tv_city)).getText().toString());
    }

    @Test
    public void noKnownLocationAndRefusalsEachShowTheirToast() {
        // No fix has been set, so the lookup finds none and the location_unknown toast shows.
        mActivity.findViewById(R.id.tv_location).performClick();
        assertEquals(mActivity.getString(R.string.location_unknown), ShadowToast.getTextOfLatestToast());

        // Code 24 with its first result denied and no rationale gives never ask again. Once CAMERA
        // is due a rationale, the same result gives the denied toast, so CAMERA is among that
        // request's permissions.
        mActivity.onRequestPermissionsResult(24, new String[4], new int[]{PackageManager.PERMISSION_DENIED, 0, 0, 0});
        assertEquals(mActivity.getString(R.string.permission_never_ask_again), ShadowToast.getTextOfLatestToast());
        shadowOf(mActivity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        mActivity.onRequestPermissionsResult(24, new String[4], new int[]{PackageManager.PERMISSION_DENIED, 0, 0, 0});
        assertEquals(mActivity.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
    }
}
