// Stand-in for Google Play services location (play-services-location): the real client needs the Google Play services app, absent on the JVM; receives location updates.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
