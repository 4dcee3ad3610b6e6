/*
 * Loads weather, alert and background data into the view model. Cached values in the key-value
 * store are used when they are valid, and otherwise the data is fetched through the API service.
 * The whole load runs under the view model's mutex, so two calls never interleave their cache
 * checks and requests. Cached values are posted to the view model directly, while fetched values
 * pass through WeatherResultCollector.
 */
package app.weather

import app.api.ApiClient
import app.api.CityInfo
import app.api.ForecastItem
import app.api.ForecastResult
import app.api.WeatherInfo2
import app.core.KeyValueStore
import app.location2.LocationUtils
import java.util.Calendar
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.sync.withLock

/**
 * 天气数据加载控制器
 */
class WeatherLoader(private val viewModel: WeatherViewModel) {

    /**
     * 加载天气数据
     * 先读取缓存,如果缓存过期或无缓存则请求网络
     */
    suspend fun load() {
        // withLock suspends until the mutex is free and releases it even if a step inside throws.
        viewModel.mutex.withLock {
            // 1. 读取缓存时间
            val cacheTime = KeyValueStore.getLong("KEY_WEATHER_CACHE_TIME", 0L)

            // The calendar holds the cache time so its hour can be compared with the current hour.
            val calendar = Calendar.getInstance().apply {
                timeInMillis = cacheTime
            }

            // 2. 构建定位请求
            val coords = LocationUtils.getLastLatLon()
            val user = LocationUtils.getLastRegion()
            val locationRequest = ForecastItem(coords.first, coords.second, user.first, user.second)
            val requestRef = Ref.ObjectRef<ForecastItem>()
            // The location request is stored before either branch runs, so it is saved even when
            // the cache is used.
            WeatherUtils.cacheLocationRequest(locationRequest)
            requestRef.element = locationRequest

            // 判断是否可以使用缓存(缓存还没过期且处于同一小时)
            val shouldUseCache = locationRequest.regionId != 0L &&
                    KeyValueStore.containsKey("KEY_WEATHER_CACHE") &&
                    (System.currentTimeMillis() - cacheTime) <= 3600000L &&
                    Calendar.getInstance().get(Calendar.HOUR_OF_DAY) ==
                    calendar.get(Calendar.HOUR_OF_DAY)

            // The cache is used only when all of these hold: the region id is non-zero, a cached
            // object exists, it is at most one hour old and the hour of day matches. For example,
            // data saved at 10:50 is reused at 10:59 but not at 11:05, even though it is only 15
            // minutes old.
            if (shouldUseCache) {
                // 3. 使用缓存数据
                if (KeyValueStore.containsKey("KEY_WEATHER_CACHE")) {
                    // 读取天气数据
                    val weatherInfo = KeyValueStore.getObject(WeatherInfo2::class.java, "KEY_WEATHER_CACHE")
                    // An unreadable cached object is removed, so the containsKey check fails on
                    // the next load and the data is requested from the network instead.
                    if (weatherInfo == null) {
                        KeyValueStore.remove("KEY_WEATHER_CACHE")
                    }
                    weatherInfo?.let {
                        viewModel.currentWeather.postValue(it.current)
                        viewModel.hourlyWeather.postValue(it.hourly)
                        viewModel.dailyWeather.postValue(it.daily)
                        viewModel.minutelyWeather.postValue(it.minutely)
                        viewModel.timezoneOffset.postValue(it.timezoneOffset)
                    }

                    // 读取天气警报
                    val alertData = KeyValueStore.getObject(ForecastResult::class.java, "KEY_WEATHER_ALERT_CACHE")
                    // A missing or unreadable alert entry is removed and null is still posted, so
                    // observers receive null rather than a stale alert.
                    if (alertData == null) {
                        KeyValueStore.remove("KEY_WEATHER_ALERT_CACHE")
                    }
                    viewModel.weatherAlert.postValue(alertData)
                }
            } else {
                // 4. 请求新数据

                // 请求天气数据
                val weatherFlow = ApiClient.getService().getWeatherForecast(requestRef.element)
                // flowOn moves the upstream request to the IO dispatcher while collection stays in
                // the caller's context. The empty catch drops any failure, so the alert and
                // background steps still run.
                FlowOperator(weatherFlow, viewModel, requestRef, 0).flowOn(Dispatchers.IO)
                    .catch { }
                    .collect(WeatherResultCollector(viewModel, 0))

                // 请求天气预警
                val alertFlow = ApiClient.getService().getWeatherAlert(requestRef.element)
                alertFlow.flowOn(Dispatchers.IO)
                    .catch { }
                    .collect(WeatherResultCollector(viewModel, 1))
            }

            // 5. 处理背景图缓存
            if (KeyValueStore.containsKey("KEY_WEATHERBG_CACHE") &&
                (System.currentTimeMillis() - KeyValueStore.getLong("KEY_WEATHERBG_CACHE_TIME", 0L)) <= 604800000L
            ) {
                // 使用背景图缓存
                val bgInfo = KeyValueStore.getObject(CityInfo::class.java, "KEY_WEATHERBG_CACHE")
                // The background cache lasts 7 days (604,800,000 ms), separately from the weather
                // cache. An unreadable entry is removed and null is posted.
                if (bgInfo == null) {
                    KeyValueStore.remove("KEY_WEATHERBG_CACHE")
                }
                viewModel.weatherBackground.postValue(bgInfo)
            } else {
                // 请求新的背景图
                val imageFlow = ApiClient.getService().getWeatherBackground(ApiClient.getBackgroundQuery())
                imageFlow.flowOn(Dispatchers.IO)
                    .catch { }
                    .collect(WeatherResultCollector(viewModel, 2))
            }
        }
    }
}
