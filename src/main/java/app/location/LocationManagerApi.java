/*
 * Gives each LocationManager call that needs API level 28 its own static method. @DoNotInline
 * keeps these calls out of callers that also run on older releases.
 */
package app.location;

import android.location.LocationManager;

import androidx.annotation.DoNotInline;

public abstract class LocationManagerApi {
    @DoNotInline
    public static String gnssHardwareModelName(LocationManager locationManager) {
        return locationManager.getGnssHardwareModelName();
    }

    @DoNotInline
    public static int gnssYearOfHardware(LocationManager locationManager) {
        return locationManager.getGnssYearOfHardware();
    }

    @DoNotInline
    public static boolean isLocationEnabled(LocationManager locationManager) {
        return locationManager.isLocationEnabled();
    }
}
