/*
 * Wraps Location.isFromMockProvider in a separate @DoNotInline method, keeping that
 * API-level-specific call out of its callers.
 */
package app.location;

import android.location.Location;

import androidx.annotation.DoNotInline;

public abstract class LocationMockApi {
    @DoNotInline
    public static boolean isFromMockProvider(Location location) {
        return location.isFromMockProvider();
    }
}
