/*
 * Wraps Location.getElapsedRealtimeNanos in a separate @DoNotInline method, keeping that
 * API-level-specific call out of its callers.
 */
package app.location;

import android.location.Location;

import androidx.annotation.DoNotInline;

public abstract class LocationNanosApi {
    @DoNotInline
    public static long elapsedRealtimeNanos(Location location) {
        return location.getElapsedRealtimeNanos();
    }
}
