/*
 * Routes one result of a weather load into the screen's view model, with the branch chosen by the
 * type fixed at construction. Type 0 spreads a weather answer over seven live values. Type 1
 * caches and posts the alerts. Any other type caches and posts the background pictures along with
 * the time they were cached. A null value or null response data returns early, with nothing cached
 * or posted.
 */
package app.weather

import app.api.ApiResponse
import app.api.CityInfo
import app.api.ForecastResult
import app.api.WeatherInfo2
import app.core.KeyValueStore
import kotlinx.coroutines.flow.FlowCollector

/**
 * Puts what WeatherLoader fetched into the view model: type 0 the weather answer (already cached
 * on the way by FlowOperator), 1 the alerts and 2 the background pictures, both cached here.
 */
class WeatherResultCollector(private val viewModel: WeatherViewModel, private val type: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (type) {
            0 -> {
                // A value of another class fails this cast with ClassCastException instead of
                // being skipped; only null is skipped.
                val info = value as WeatherInfo2? ?: return
                viewModel.currentWeather.postValue(info.current)
                viewModel.hourlyWeather.postValue(info.hourly)
                viewModel.dailyWeather.postValue(info.daily)
                viewModel.minutelyWeather.postValue(info.minutely)
                viewModel.timezoneOffset.postValue(info.timezoneOffset)
                viewModel.location.postValue(info.location)
                viewModel.weatherUpdate.postValue(info.weatherUpdate)
            }
            1 -> {
                val response = value as ApiResponse<*>? ?: return
                val alerts = response.data as ForecastResult? ?: return
                KeyValueStore.putValue(alerts, "KEY_WEATHER_ALERT_CACHE")
                viewModel.weatherAlert.postValue(alerts)
            }
            else -> {
                val response = value as ApiResponse<*>? ?: return
                val info = response.data as CityInfo? ?: return
                KeyValueStore.putValue(info, "KEY_WEATHERBG_CACHE")
                // The time is taken when the cache is written, not when the data was fetched.
                KeyValueStore.putValue(System.currentTimeMillis(), "KEY_WEATHERBG_CACHE_TIME")
                viewModel.weatherBackground.postValue(info)
            }
        }
    }
}
