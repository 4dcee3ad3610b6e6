// Stand-in for Google Play services location (play-services-location): the real client needs the Google Play services app, absent on the JVM; reads the place that the setting "stub.location" names.
package com.google.android.gms.location;

import android.location.Location;

/** The system property "stub.location" = "latitude,longitude" names where this device is; unset, no place is known. */
final class StubPlace {
    private StubPlace() {
    }

    static Location current() {
        String value = System.getProperty("stub.location");
        if (value == null || value.trim().isEmpty()) return null;
        String[] parts = value.split(",");
        Location location = new Location("fused");
        location.setLatitude(Double.parseDouble(parts[0].trim()));
        location.setLongitude(Double.parseDouble(parts[1].trim()));
        location.setAccuracy(20f);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
