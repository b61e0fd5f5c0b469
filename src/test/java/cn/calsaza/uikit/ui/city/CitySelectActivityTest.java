/*
 * Robolectric tests of CitySelectActivity with ShadowCityGeocoder installed. One test touches the
 * letter bar and checks that the city list scrolls to that letter's rows. It then taps a row and
 * checks that the chosen city comes back as the result and the screen closes. The other test
 * grants permissions and sets a last known GPS fix before the activity is built, so the located
 * city is the list's first row. It then feeds a denied permission result straight into the
 * activity.
 */
package cn.calsaza.uikit.ui.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import cn.calsaza.uikit.R;
import cn.calsaza.uikit.ShadowCityGeocoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCityGeocoder.class)
public class CitySelectActivityTest {

    @Test
    public void theLetterBarJumpsToItsCitiesAndATapReturnsTheCity() {
        CitySelectActivity activity = Robolectric.buildActivity(CitySelectActivity.class).setup().get();
        // Runs work posted to the main thread during setup, so the letter list has its children
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        CityAlphaBar bar = activity.findViewById(R.id.alpha_bar);
        RecyclerView letters = activity.findViewById(R.id.recycler_alphabet);
        assertEquals(14, letters.getAdapter().getItemCount());
        assertEquals("B", ((TextView) letters.getChildAt(0)).getText().toString());

        // "H", the fifth of 14 letters; its row follows the header and 11 rows
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, letters.getHeight() * 4.5f / 14, 0));
        ListView cities = activity.findViewById(R.id.list_city);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, cities.getFirstVisiblePosition());

        // The view passed is null, so the row's city has to come from position 2 alone.
        cities.performItemClick(null, 2, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Beijing", shadowOf(activity).getResultIntent().getStringExtra(CitySelectActivity.EXTRA_CITY));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLocatedCityHeadsTheListAndADenialShowsAToast() {
        Context context = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, because the located city is already expected in
        // row 0 once setup ends.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The fix keeps its default coordinates; the city it turns into is whatever
        // ShadowCityGeocoder answers.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        CitySelectActivity activity = Robolectric.buildActivity(CitySelectActivity.class).setup().get();
        ListView cities = activity.findViewById(R.id.list_city);
        cities.performItemClick(null, 0, 0);
        assertEquals("Hangzhou", shadowOf(activity).getResultIntent().getStringExtra(CitySelectActivity.EXTRA_CITY));

        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        // Request code 2, with the first result denied and a rationale due, gives the denied
        // toast. The permission names are nulls, and the second result, 0, is PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(2, new String[2], new int[]{PackageManager.PERMISSION_DENIED, 0});
        assertEquals(activity.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
    }
}
