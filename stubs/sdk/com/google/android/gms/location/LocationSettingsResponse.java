// Stand-in for Google Play services location (play-services-location): the real client needs the Google Play services app, absent on the JVM; the answer to a settings check.
package com.google.android.gms.location;

public final class LocationSettingsResponse {
    private final boolean locationUsable;

    LocationSettingsResponse(boolean locationUsable) {
        this.locationUsable = locationUsable;
    }

    public boolean isLocationUsable() {
        return locationUsable;
    }
}
