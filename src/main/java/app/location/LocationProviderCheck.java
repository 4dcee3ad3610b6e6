/*
 * Reports whether location is switched on, using the system-wide setting on API 28 and later and
 * checking individual providers on older releases.
 */
package app.location;

import android.location.LocationManager;
import android.os.Build;

import java.util.WeakHashMap;

public abstract class LocationProviderCheck {
    static {
        WeakHashMap weakHashMap = new WeakHashMap();
    }

    public static boolean isAnyProviderEnabled(LocationManager locationManager) {
        boolean result;
        // On API 28 and later, LocationManager.isLocationEnabled reports the device's master
        // location switch.
        if (Build.VERSION.SDK_INT >= 28) {
            result = LocationManagerApi.isLocationEnabled(locationManager);
        } else {
            // Before API 28 there is no master switch, so the network provider is checked first
            // and gps only if network is off.
            result = locationManager.isProviderEnabled("network");
            if (!result) {
                result = locationManager.isProviderEnabled("gps");
            }
        }
        return result;
    }
}
