package location

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback

/**
 * A fused-location source as DispatchLambda kind 26 sees it: once the location settings are met,
 * updates are requested from [client] for [callback].
 */
interface LocationTracker {
    val client: FusedLocationProviderClient
    val callback: LocationCallback
}
