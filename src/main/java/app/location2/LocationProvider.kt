/*
 * Chooses and drives one location source at a time. start checks the location permissions and
 * stops any running source. It picks PlatformLocationSource when forced or when Play services are
 * unavailable, and FusedLocationSource otherwise. It then starts that source with wrapped
 * callbacks and arms a 30-second timeout. If the timeout fires, busyFlag is set, TIMEOUT is
 * reported and the source is stopped. stopSource cancels the pending timeout, so stopping within
 * 30 s means no TIMEOUT.
 */
package app.location2

import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.store.ActionLambda
import app.ui.callbacks.ViewCallbackLambda
import com.google.android.gms.common.GoogleApiAvailability
import com.hjq.permissions.XXPermissions
import java.io.Serializable
import java.util.concurrent.CopyOnWriteArrayList

internal class LocationProvider {
    private var source: LocationSource? = null
    val sources = CopyOnWriteArrayList<LocationSource>()
    /**
     * The callback ignores msg, so any message this handler delivers on the main looper counts as
     * a timeout.
     */
    val timeoutHandler: Handler = Handler(Looper.getMainLooper()) { msg ->
        this@LocationProvider.busyFlag[0] = true
        val e = this@LocationProvider.errorCallback
        if (e != null) {
            e.invoke(LocationError.TIMEOUT)
        }
        this@LocationProvider.stopSource()
        true
    }
    /**
     * start resets element 0 to false and the timeout sets it to true. The properties done and
     * finished expose this same array.
     */
    val busyFlag = BooleanArray(1)
    var errorCallback: ((Any?) -> Unit)? = null

    fun start(
        activity: Activity,
        forceLocationManager: Boolean,
        positionChangedCallback: LocationUpdateListener,
        errorCallback: (Any?) -> Unit
    ) {
        var locationError: LocationError?
        this.busyFlag[0] = false
        try {
            locationError = if (XXPermissions.isGranted(activity.applicationContext, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")) LocationError.NONE else LocationError.PERMISSION_DENIED
        } catch (e: Exception) {
            locationError = LocationError.PERMISSION_DEFINITIONS_NOT_FOUND
        }
        if (locationError != LocationError.NONE) {
            errorCallback.invoke(locationError)
            return
        }
        this.errorCallback = errorCallback
        // Stopping first also clears the previous source's pending timeout, so only one 30 s timer
        // is armed.
        stopSource()
        val applicationContext = activity.applicationContext
        val source2: LocationSource = if (forceLocationManager) {
            PlatformLocationSource(applicationContext)
        } else {
            var available = false
            try {
                // 0 is ConnectionResult.SUCCESS. A NoClassDefFoundError when Play services classes
                // are absent leaves available false, so the platform source is used.
                available = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(applicationContext) == 0
            } catch (ignored: NoClassDefFoundError) {
            }
            if (available) {
                FusedLocationSource(applicationContext)
            } else {
                PlatformLocationSource(applicationContext)
            }
        }
        this.source = source2
        // Added here and removed in stopSource, so the list tracks the running source.
        this.sources.add(source2)
        source2.start(
            activity,
            ActionLambda(
                9,
                this,
                errorCallback,
                positionChangedCallback
            ),
            ViewCallbackLambda(29, this, errorCallback)
        )
        this.timeoutHandler.sendEmptyMessageDelayed(1, 30000)
    }

    // The names the result and error callbacks (ActionLambda 9, ViewCallbackLambda 29) use.
    val handler: Handler get() = timeoutHandler
    val done: BooleanArray get() = busyFlag
    val finished: BooleanArray get() = busyFlag

    fun stop() = stopSource()

    fun stopUpdates() = stopSource()

    fun stopSource() {
        if (this.source != null) {
            this.timeoutHandler.removeMessages(1)
            this.sources.remove(this.source)
            this.source?.stop()
            this.source = null
        }
    }
}
