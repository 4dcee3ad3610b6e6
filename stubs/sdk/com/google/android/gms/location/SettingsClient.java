// Stand-in for Google Play services location (play-services-location): the real client needs the Google Play services app, absent on the JVM; checks the location settings: met when the setting names a place.
package com.google.android.gms.location;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {
    SettingsClient() {
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        if (StubPlace.current() == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.RESOLUTION_REQUIRED, "Location is off.")));
        }
        return Tasks.forResult(new LocationSettingsResponse(true));
    }
}
