/*
 * Handles a location error when kind is 0: if the weakly held activity is alive and Play services
 * report success, it asks the location helper to enable location with payload wrapped in a
 * ResultCallback; otherwise a permission timeout calls payload with null and other errors open
 * location settings.
 */
package app.location2

import app.tabs.NoOpCallbacks
import android.app.Activity
import android.content.Intent
import com.google.android.gms.common.GoogleApiAvailability
import java.lang.ref.WeakReference
import java.util.Objects

/**
 * Shared function object whose behaviour is selected by [kind]; [receiver] and [payload]
 * hold the two values captured for that behaviour.
 */
class DispatchingFunction(
    @JvmField val kind: Int,
    @JvmField val receiver: Any?,
    @JvmField val payload: Any?
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?): Unit {
        when (kind) {
            0 -> {
                val errorCode = p1 as LocationError
                // A cleared reference gives null, so only the timeout path can run; a finishing or
                // destroyed activity also falls through to that fallback.
                val activity = (receiver as WeakReference<*>).get() as Activity?
                if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                    val helper = LocationSettings.helper
                    var playServicesAvailable = false
                    try {
                        // Zero means success; a missing Play services class leaves the flag false
                        // instead of throwing.
                        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == 0) {
                            playServicesAvailable = true
                        }
                    } catch (e: NoClassDefFoundError) {
                        // Play services are not on the classpath
                    }
                    if (playServicesAvailable) {
                        val function = payload as Function1<*, *>
                        // Returning here keeps the fallback below from also running.
                        helper.requestEnable(activity, true, ResultCallback(1, function), NoOpCallbacks.NOTHING)
                        return Unit
                    }
                }
                if (errorCode == LocationError.PERMISSION_TIME_OUT) {
                    (payload as Function1<Any?, Any?>).invoke(null)
                } else if (activity != null) {
                    try {
                        // If launching fails, for example when no screen matches, the exception is
                        // swallowed.
                        activity.startActivity(Intent("android.settings.LOCATION_SOURCE_SETTINGS"))
                    } catch (e: Exception) {
                        // no settings screen available
                    }
                }
                Objects.toString(errorCode)
                return Unit
            }
        }
    }
}
