/*
 * Turns the device's last known location into a city name with the platform Geocoder, trying each
 * enabled provider in turn.
 */
package cn.calsaza.function.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;

public class LocationUtils {

    /**
     * The city of the last known location of an enabled provider, or null when none is known.
     * Call it with the location permissions granted.
     */
    @SuppressWarnings("MissingPermission")
    public static String getCity(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers. The first one with a location and at
        // least one address decides the result, even when that address's locality is null.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location == null) continue;
            try {
                // Asks for at most one address. An IOException, for example when no geocoding
                // service is reachable, is logged and the next provider is tried.
                List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) return addresses.get(0).getLocality();
            } catch (IOException e) {
                Logger.i("geocoder failed: " + e.getMessage());
            }
        }
        return null;
    }
}
