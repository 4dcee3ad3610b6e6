// Stand-in for Google Play services location (play-services-location): the real client needs the Google Play services app, absent on the JVM; whether locations can be had.
package com.google.android.gms.location;

public final class LocationAvailability {
    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }
}
