/*
 * Replaces Geocoder.getFromLocation in Robolectric tests that list this class as a shadow. The
 * coordinates and maxResults are ignored, and the answer is a single Address with a fixed
 * locality.
 */
package cn.calsaza.uikit;

import android.location.Address;
import android.location.Geocoder;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A geocoder that places every location in Hangzhou. */
@Implements(Geocoder.class)
public class ShadowCityGeocoder {

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Address address = new Address(Locale.US);
        address.setLocality("Hangzhou");
        return Collections.singletonList(address);
    }
}
