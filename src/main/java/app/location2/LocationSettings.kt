package app.location2

import android.app.Activity
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority

/**
 * Asks Play services to turn location on (DispatchingFunction kind 0, after a location error).
 * requestEnable checks the settings for one high-accuracy request: when they are met, the last
 * known position goes to onResult (onCancel when there is none); when Play services can change
 * them and [show] is set, its dialog is shown and the screen asks again once the user is back;
 * any other failure goes to onCancel.
 */
class LocationSettings {
    fun requestEnable(activity: Activity, show: Boolean, onResult: (Any?) -> Unit, onCancel: () -> Unit) {
        val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10000L).build()
        val settingsRequest = LocationSettingsRequest.Builder().addLocationRequest(request).build()
        LocationServices.getSettingsClient(activity).checkLocationSettings(settingsRequest)
            .addOnSuccessListener {
                LocationServices.getFusedLocationProviderClient(activity).lastLocation
                    .addOnSuccessListener { location -> if (location != null) onResult(location) else onCancel() }
                    .addOnFailureListener { onCancel() }
            }
            .addOnFailureListener { e ->
                val status = (e as? ApiException)?.status
                if (show && status != null && status.hasResolution() && !activity.isFinishing) {
                    try {
                        status.startResolutionForResult(activity, REQUEST_CODE)
                    } catch (ex: Exception) {
                        onCancel()
                    }
                } else {
                    onCancel()
                }
            }
    }

    companion object {
        const val REQUEST_CODE = 0x4c4f

        @JvmField
        val helper = LocationSettings()
    }
}
