// Stand-in for Google Play services location (play-services-location): the real client needs the Google Play services app, absent on the JVM; answers with the place the setting names.
package com.google.android.gms.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private final Map<LocationCallback, Handler> callbacks = new HashMap<>();

    FusedLocationProviderClient() {
    }

    public Task<Location> getLastLocation() {
        return Tasks.forResult(StubPlace.current());
    }

    public Task<Location> getCurrentLocation(int priority, CancellationToken token) {
        return Tasks.forResult(StubPlace.current());
    }

    /** Registers the callback and delivers the place at once on the looper (or its availability when none is known). */
    public synchronized Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        Handler handler = new Handler(looper == null ? Looper.getMainLooper() : looper);
        callbacks.put(callback, handler);
        handler.post(() -> {
            synchronized (FusedLocationProviderClient.this) {
                if (!callbacks.containsKey(callback)) return;
            }
            Location place = StubPlace.current();
            if (place == null) {
                callback.onLocationAvailability(new LocationAvailability(false));
            } else {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(place)));
            }
        });
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> removeLocationUpdates(LocationCallback callback) {
        callbacks.remove(callback);
        return Tasks.forResult(null);
    }
}
