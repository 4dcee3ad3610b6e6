/*
 * Forwards fused-provider events to its owning FusedLocationSource. Each result hands the last
 * location to the owner's position callback, and loss of availability goes to the owner's error
 * callback. Both overrides are synchronized on this callback instance.
 */
package app.location2

import android.util.Log
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

internal class FusedLocationCallback(
    val owner: FusedLocationSource
) : LocationCallback() {
    @Synchronized
    override fun onLocationResult(locationResult: LocationResult) {
        // With no position callback registered, the callback removes itself from the client, so it
        // gets no further updates, and reports ERROR_WHILE_ACQUIRING_POSITION if an error callback
        // is set.
        if (this.owner.positionChangedCallback == null) {
            Log.e(
                "FlutterGeolocator",
                "LocationCallback was called with empty locationResult or no positionChangedCallback was registered."
            )
            this.owner.locationClient.removeLocationUpdates(this)
            val e = this.owner.errorCallback
            if (e != null) {
                e.invoke(LocationError.ERROR_WHILE_ACQUIRING_POSITION)
            }
            return
        }
        val location = locationResult.lastLocation
        val c = this.owner.positionChangedCallback
        if (c != null) {
            c.invoke(location)
        }
    }

    @Synchronized
    override fun onLocationAvailability(locationAvailability: LocationAvailability) {
        // An availability change to unavailable is reported as LOCATION_SERVICES_DISABLED.
        val c = this.owner.errorCallback
        if (c != null && !locationAvailability.isLocationAvailable) {
            c.invoke(LocationError.LOCATION_SERVICES_DISABLED)
        }
    }
}
