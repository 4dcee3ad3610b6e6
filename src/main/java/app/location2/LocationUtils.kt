/*
 * Stores and reads the last known position, region and city through KeyValueStore, and starts
 * location requests. requestLocation checks permissions and starts the shared provider with a
 * kind-0 LocationUpdateListener. That listener stores a moved position and calls updateCity, which
 * resolves a city only when none is stored and otherwise calls the callback directly.
 */
package app.location2

import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat
import com.hjq.permissions.XXPermissions
import app.core.KeyValueStore
import kotlinx.coroutines.launch
import app.coroutines.CoroutineScopes
import java.lang.ref.WeakReference

object LocationUtils {
    /**
     * One provider is shared by every request; stopSource forwards to it.
     */
    internal val instance: LocationProvider = LocationProvider()

    /**
     * Returns (version, id); both are 0 when nothing has been stored.
     */
    fun getLastRegion(): Pair<Long, Long> {
        val versionId = KeyValueStore.getLong("KEY_LAST_LOC_REGION_VERSION", 0L)
        val regionId = KeyValueStore.getLong("KEY_LAST_LOC_REGION_ID", 0L)
        return versionId to regionId
    }

    /**
     * The parameters come in the order (regionId, versionId), the reverse of the pair that
     * getLastRegion returns; a null is stored as 0.
     */
    fun saveLastRegion(regionId: Long?, versionId: Long?) {
        KeyValueStore.putValue(versionId ?: 0L, "KEY_LAST_LOC_REGION_VERSION")
        KeyValueStore.putValue(regionId ?: 0L, "KEY_LAST_LOC_REGION_ID")
    }

    fun updateCity(location: Location, onUpdate: (Any?) -> Any?) {
        // A missing city and an empty city both start a lookup, so a lookup that stored an empty
        // string is retried on the next moved fix.
        val lastCity = KeyValueStore.getString("KEY_LAST_LOC_CITY", null) ?: ""
        if (lastCity == "") {
            CoroutineScopes.appScope().launch {
                LocationCityResolver(onUpdate = onUpdate, location = location).resolve()
            }
        } else {
            onUpdate(location)
        }
    }

    /** The last stored position, as the home weather refresh reads it. */
    fun getLocation(): Pair<Double, Double> = getLastLatLon()

    /** The last stored region (version, id), as the home weather refresh reads it. */
    fun getTimeRange(): Pair<Long, Long> = getLastRegion()

    /** Stops the source of the running request (the weather screen, when it goes away). */
    fun stopSource() = instance.stopSource()

    /**
     * Both values are -1000.0 when no position has been stored.
     */
    fun getLastLatLon(): Pair<Double, Double> {
        val lat = KeyValueStore.getDouble("KEY_LAST_LOC_LAT", -1000.0)
        val lon = KeyValueStore.getDouble("KEY_LAST_LOC_LON", -1000.0)
        return lat to lon
    }

    /**
     * Any exception, including a failed cast of the system service, yields false.
     */
    fun isLocationEnabled(context: Context): Boolean {
        return try {
            val locationManager = context.getSystemService("location") as LocationManager
            LocationManagerCompat.isLocationEnabled(locationManager)
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    fun requestLocation(activity: Activity, onUpdate: (Any?) -> Any?) {
        // The error handler receives only a weak reference to the activity.
        val activityRef = WeakReference(activity)
        // Both coarse and fine location must be granted; otherwise no request starts and the
        // callback receives null.
        if (XXPermissions.isGranted(activity.applicationContext, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")) {
            val updateListener = LocationUpdateListener(kind = 0, onUpdate = onUpdate)
            val errorHandler = DispatchingFunction(0, activityRef, onUpdate)
            val provider = LocationUtils.instance
            provider.start(activity, false, updateListener, errorHandler)
        } else {
            onUpdate(null)
        }
    }
}
