/*
 * Acts as a callback whose behaviour depends on kind. Kinds 0 and 1 take a new location fix, store
 * it and refresh the city only when it lies away from the stored position. Kind 2 turns the
 * callback's result into a string. Any other kind tries to copy a throwable through the callback.
 */
package app.location2

import android.location.Location
import app.core.KeyValueStore
import app.weather.WeatherUtils

class LocationUpdateListener(
    private val kind: Int,
    private val onUpdate: (Any?) -> Any?,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                // Anything other than a Location here throws a ClassCastException.
                val location = p1 as Location
                location.toString()
                // Reads the previously stored position; -1000.0 comes back for a coordinate that
                // was never stored.
                val lat = KeyValueStore.getDouble("KEY_LAST_LOC_LAT", -1000.0)
                val lon = KeyValueStore.getDouble("KEY_LAST_LOC_LON", -1000.0)
                val isNearby = WeatherUtils.isNearby(lat, lon, location.getLatitude(), location.getLongitude())
                // A nearby fix stores nothing and never reaches the callback.
                if (!isNearby) {
                    KeyValueStore.putValue(location.getLatitude(), "KEY_LAST_LOC_LAT")
                    KeyValueStore.putValue(location.getLongitude(), "KEY_LAST_LOC_LON")
                    // Each time the position is replaced, the stored region version and id are
                    // reset to 0.
                    LocationUtils.saveLastRegion(0L, 0L)
                    LocationUtils.updateCity(location, onUpdate)
                }
                Unit
            }
            // Handled exactly as kind 0.
            1 -> {
                val location = p1 as Location
                location.toString()
                val lat = KeyValueStore.getDouble("KEY_LAST_LOC_LAT", -1000.0)
                val lon = KeyValueStore.getDouble("KEY_LAST_LOC_LON", -1000.0)
                val isNearby = WeatherUtils.isNearby(lat, lon, location.getLatitude(), location.getLongitude())
                if (!isNearby) {
                    KeyValueStore.putValue(location.getLatitude(), "KEY_LAST_LOC_LAT")
                    KeyValueStore.putValue(location.getLongitude(), "KEY_LAST_LOC_LON")
                    LocationUtils.saveLastRegion(0L, 0L)
                    LocationUtils.updateCity(location, onUpdate)
                }
                Unit
            }
            // 将转换结果转为字符串
            2 -> onUpdate(p1)!!.toString()
            else -> {
                // 复制异常：仅当消息一致时返回副本，失败时返回 null
                val throwable = p1 as Throwable
                runCatching {
                    val copy = onUpdate(throwable) as Throwable
                    // The copy is kept when its message equals the original's message or the
                    // original's toString(); otherwise null is returned, as it is when the
                    // callback throws or returns something that is not a Throwable.
                    if (throwable.message != copy.message && copy.message != throwable.toString()) null else copy
                }.getOrNull()
            }
        }
    }
}
