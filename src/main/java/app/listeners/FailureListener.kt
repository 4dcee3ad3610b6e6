package app.listeners

import android.app.Activity
import app.location2.LocationError
import com.google.android.gms.tasks.OnFailureListener

/**
 * Task failure callback (kind 12): location settings of a fused-location request
 * are not met ([owner] is the source, [callback] its error callback): the request ends with
 * LOCATION_SERVICES_DISABLED; its error handler (DispatchingFunction kind 0) asks the user to turn location on.
 */
class FailureListener(
    val activity: Activity?,
    val owner: Any?,
    val callback: Any?,
    val kind: Int
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        @Suppress("UNCHECKED_CAST")
        (callback as (Any?) -> Unit).invoke(LocationError.LOCATION_SERVICES_DISABLED)
    }
}
