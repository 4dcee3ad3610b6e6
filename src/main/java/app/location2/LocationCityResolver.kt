/*
 * Looks up a city name for the location on the IO dispatcher, stores the result under the
 * last-city key, then passes the location to the callback.
 */
package app.location2

import android.location.Location
import app.core.KeyValueStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LocationCityResolver(
    private val onUpdate: (Any?) -> Any?,
    private val location: Location,
) {
    suspend fun resolve() {
        val city = withContext(Dispatchers.IO) {
            ReverseGeocodeTask(location).run()
        }
        // The result is stored even when it is empty, because the geocode task returns an empty
        // string when it finds nothing or fails.
        KeyValueStore.putValue(city, "KEY_LAST_LOC_CITY")
        onUpdate(location)
    }
}
