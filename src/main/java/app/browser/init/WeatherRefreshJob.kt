/*
 * Decides whether weather comes from the network or from cached values, and puts cached data
 * straight into weatherLiveData.
 */
package app.browser.init

import app.core.KeyValueStore
import app.location2.LocationUtils
import app.weather.WeatherUtils
import weather.WeatherData

internal suspend fun WeatherViewModel.refreshWeather() {
    val location = LocationUtils.getLocation()
    val date = LocationUtils.getTimeRange()
    // When shouldRefresh is false, the cache is used only if both the stored WeatherData object
    // and a non-empty WEATHER_BG string exist. If either is missing, weather is fetched anyway.
    if (WeatherUtils.shouldRefresh()) {
        fetchWeather(location, date)
    } else {
        val cachedData = KeyValueStore.getObject(WeatherData::class.java, "KEY_CURRENT_WEATHER") as WeatherData?
        val cachedBg = KeyValueStore.getString("WEATHER_BG", null)
        if (cachedBg.isNullOrEmpty() || cachedData == null) {
            fetchWeather(location, date)
        } else {
            // LiveData.value must be set on the main thread, so this path relies on the caller
            // resuming there.
            weatherLiveData.value = cachedData
        }
    }
}
