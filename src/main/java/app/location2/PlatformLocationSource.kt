/*
 * Location source on the platform LocationManager using its "fused" provider. start reports
 * LOCATION_SERVICES_DISABLED when no provider is enabled. Otherwise it stores the callbacks and
 * requests updates on the main looper with no minimum time or distance. onLocationChanged filters
 * each fix against the last accepted one, and only accepted fixes reach the position callback.
 * Disabling the fused provider removes updates and reports LOCATION_SERVICES_DISABLED.
 */
package app.location2

import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import app.location.LocationProviderCheck

internal class PlatformLocationSource(private val context: Context) : LocationSource, LocationListener {
    var active: Boolean = false
    private val locationManager: LocationManager? = context.getSystemService(
        "location"
    ) as LocationManager
    private var lastLocation: Location? = null
    var positionChangedCallback: ((Any?) -> Unit)? = null
    var errorCallback: ((Any?) -> Unit)? = null

    /**
     * The first fix is always accepted. After that, a fix more than 2 min newer is accepted, and
     * one more than 2 min older is rejected. Within ±2 min a fix is kept if it is more accurate,
     * or newer and not less accurate, or newer, from the same provider and at most 200 m less
     * accurate. Example: the last fix is 10 m; a fix 30 s later at 50 m from the same provider
     * gives a delta of 40, which is less accurate but not beyond 200, so it is accepted.
     */
    @Synchronized
    override fun onLocationChanged(location: Location) {
        var isNewer2 = true
        val location2 = this.lastLocation
        if (location2 != null) {
            val timeDelta: Long = location.time - location2.time
            val isSignificantlyNewer: Boolean = timeDelta > 120000L
            val isSignificantlyNotNewer: Boolean = timeDelta < -120000L
            val isNewer: Boolean = timeDelta > 0
            if (!isSignificantlyNewer) {
                if (!isSignificantlyNotNewer) {
                    // The difference is truncated to whole metres before comparing. For example,
                    // 10.0 against 10.7 gives -0.7, which becomes 0, so it counts as neither more
                    // nor less accurate.
                    val accuracyDelta: Float = (location.accuracy - location2.accuracy).toInt().toFloat()
                    val isLessAccurate: Boolean = accuracyDelta > 0.0f
                    val isMoreAccurate: Boolean = accuracyDelta < 0.0f
                    val isSignificantlyLessAccurate: Boolean = accuracyDelta > 200.0f
                    // A null provider always counts as a different provider.
                    val isFromSameProvider: Boolean = if (location.provider != null) {
                        location.provider == location2.provider
                    } else {
                        false
                    }
                    if (!isMoreAccurate && (!isNewer || isLessAccurate) && (!isNewer || isSignificantlyLessAccurate || !isFromSameProvider)) {
                        isNewer2 = false
                    }
                } else {
                    isNewer2 = false
                }
            }
        }
        if (isNewer2) {
            // Only accepted fixes become the new baseline, so a rejected fix never shifts later
            // comparisons.
            this.lastLocation = location
            val c = this.positionChangedCallback
            if (c != null) {
                c.invoke(location)
            }
        }
    }

    override fun start(
        activity: Activity,
        positionChangedCallback: (Any?) -> Unit,
        errorCallback: (Any?) -> Unit
    ) {
        // This check runs before any callback is stored, so on failure the fields stay as they
        // were and active stays false.
        val isEnabled =
            LocationProviderCheck.isAnyProviderEnabled(this.context.getSystemService("location") as LocationManager)
        if (!isEnabled) {
            errorCallback.invoke(LocationError.LOCATION_SERVICES_DISABLED)
            return
        }
        this.positionChangedCallback = positionChangedCallback
        this.errorCallback = errorCallback
        this.active = true
        this.locationManager!!.requestLocationUpdates(
            "fused",
            0L,
            0.0f,
            this,
            Looper.getMainLooper()
        )
    }

    override fun stop() {
        this.active = false
        this.locationManager!!.removeUpdates(this)
    }

    /**
     * The availability Boolean is always paired with LocationError.NONE. When there is no manager,
     * false is reported.
     */
    override fun checkAvailability(listener: (Any?, Any?) -> Unit) {
        if (this.locationManager != null) {
            listener.invoke(
                LocationProviderCheck.isAnyProviderEnabled(
                    this.context.getSystemService(
                        "location"
                    ) as LocationManager
                ), LocationError.NONE
            )
        } else {
            listener.invoke(false, LocationError.NONE)
        }
    }

    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
        // Status 2 (AVAILABLE) is routed to onProviderEnabled, which does nothing, and 0
        // (OUT_OF_SERVICE) to onProviderDisabled. Any other status is ignored.
        if (status != 0) {
            if (status == 2) {
                onProviderEnabled(provider)
            }
        } else {
            onProviderDisabled(provider)
        }
    }

    override fun onProviderEnabled(provider: String) {
    }

    override fun onProviderDisabled(provider: String) {
        // Only the "fused" provider that start requested matters here. Updates are removed only
        // while active, but the error is reported either way.
        if (provider == "fused") {
            if (this.active && this.locationManager != null) {
                this.locationManager!!.removeUpdates(this)
            }
            val e = this.errorCallback
            if (e != null) {
                e.invoke(LocationError.LOCATION_SERVICES_DISABLED)
            }
        }
    }
}
