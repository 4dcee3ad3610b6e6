/*
 * Location source backed by the Play services fused provider. start stores the two callbacks that
 * FusedLocationCallback reads. It then runs a settings check for a single request and hands the
 * outcome to SuccessCallback and FailureListener. stop unregisters that same callback from the
 * client. checkAvailability runs a settings check with no requests and reports the result through
 * CompleteListener.
 */
package app.location2

import android.app.Activity
import android.content.Context
import app.scan.SuccessCallback
import app.listeners.FailureListener
import app.snapshot.DispatchLambda
import app.tasks.CompleteListener
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import java.util.Random
import location.LocationTracker
import com.google.android.gms.location.LocationCallback

internal class FusedLocationSource(private val context: Context) : LocationSource, LocationTracker {
    /**
     * Read by FusedLocationCallback. Both stay null until start runs, and a null
     * positionChangedCallback makes the callback unregister itself.
     */
    var errorCallback: ((Any?) -> Unit)? = null
    var positionChangedCallback: ((Any?) -> Unit)? = null
    val locationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(
        this.context
    )
    /**
     * One callback per source, so stop removes exactly this instance from the client.
     */
    private val locationCallback = FusedLocationCallback(this)
    override val client: FusedLocationProviderClient get() = locationClient
    override val callback: LocationCallback get() = locationCallback
    /**
     * Set once per instance to a random value in 0..65535.
     */
    val requestCode: Int = synchronized(this) { Random().nextInt(65536) }

    override fun start(
        activity: Activity,
        positionChangedCallback: (Any?) -> Unit,
        errorCallback: (Any?) -> Unit
    ) {
        this.positionChangedCallback = positionChangedCallback
        this.errorCallback = errorCallback
        // The interval is 3,600,000 ms, which is one hour. The request is added to the settings
        // check that follows.
        val mLocationRequest = LocationRequest.Builder(3600000L).build()
        val locationSettingsRequestBuilder = LocationSettingsRequest.Builder()
        locationSettingsRequestBuilder.addLocationRequest(mLocationRequest)
        LocationServices.getSettingsClient(this.context).checkLocationSettings(
            locationSettingsRequestBuilder.build()
        ).addOnSuccessListener(
            SuccessCallback(
                1, DispatchLambda(this, 26)
            )
        )
            .addOnFailureListener(
                FailureListener(
                    activity, this, errorCallback, 12
                )
            )
    }

    override fun stop() {
        this.locationClient.removeLocationUpdates(this.locationCallback)
    }

    override fun checkAvailability(listener: (Any?, Any?) -> Unit) {
        // An empty LocationSettingsRequest names no particular request. The listener gets the
        // result through CompleteListener.
        LocationServices.getSettingsClient(this.context)
            .checkLocationSettings(LocationSettingsRequest.Builder().build())
            .addOnCompleteListener(
                CompleteListener(
                    listener,
                    5
                )
            )
    }

    companion object
}
