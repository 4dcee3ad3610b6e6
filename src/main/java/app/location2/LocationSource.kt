package app.location2

import android.app.Activity

/**
 * A provider of positions (Play services fused location or the platform LocationManager).
 * start delivers each Location to positionChangedCallback and a LocationError to errorCallback;
 * checkAvailability answers (available, LocationError).
 */
interface LocationSource {
    fun start(activity: Activity, positionChangedCallback: (Any?) -> Unit, errorCallback: (Any?) -> Unit)

    fun stop()

    fun checkAvailability(listener: (Any?, Any?) -> Unit)
}
