/*
 * Keeps the temperature unit and a set of helpers for weather data stored in KeyValueStore. The
 * first time the object is used, init reads the stored unit, or works it out from the SIM or
 * locale country. cacheResponse stores a backend response and back-fills the location-request list
 * that cacheLocationRequest keeps. The two methods link an entry through its createdAt timestamp,
 * which is used as the request time. The rest covers GMT-offset time formatting, distance checks
 * and image selection, and the image selection keeps its last choice in shared fields.
 */
package app.weather

import android.telephony.TelephonyManager
import app.api.CityInfo
import app.api.ForecastItem
import app.api.WeatherInfo2
import app.api.WeatherUpdate
import app.context.AppContext
import app.core.KeyValueStore
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import app.locale.LocaleHelper
import app.location2.LocationUtils
import numbers.NumberRounder
import app.util.RandomIndexGenerator
import app.coroutines.CoroutineScopes
import app.core3.SettingsModel
import weather.CityLocation
import weather.WeatherData
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

object WeatherUtils {

    // Country codes that default to Fahrenheit.
    @JvmField
    val FAHRENHEIT_COUNTRIES: List<String> =
        listOf(*arrayOf("BZ", "CYM", "KY", "PLW", "PW", "USA", "US", "BHS", "BS", "BLZ"))

    // 1 means Fahrenheit.
    @JvmField
    var unit: Int = 1

    /**
     * This holds the last URL that pickRandomImage returned. It is reused while lastSelectionKey
     * stays the same.
     */
    @JvmField
    var lastSelection: String = ""

    /**
     * The key is the condition code followed by 0 for day or 1 for night, so code 800 at night
     * gives "8001".
     */
    @JvmField
    var lastSelectionKey: String = ""

    init {
        // A stored unit always takes precedence, and country detection is skipped.
        if (KeyValueStore.containsKey("KEY_WEATHER_UNIT")) {
            unit = KeyValueStore.getInt("KEY_WEATHER_UNIT", 0)
        } else {
            // With no stored unit, the SIM country is tried first, then the default locale's
            // country code.
            val fallbackLocale = LocaleHelper.defaultLocale
            val context = AppContext.get()
            val tm = context.getSystemService("phone") as TelephonyManager?
            var countryCode: String? = null

            try {
                val simCountryIso: String? = tm?.simCountryIso
                // The SIM country is used when it is present. An empty or missing SIM country
                // falls back to the locale country.
                val code = if (simCountryIso.isNullOrEmpty()) fallbackLocale.country else simCountryIso
                countryCode = code
                if (!countryCode.isNullOrEmpty()) {
                    // Uppercasing lets lower-case SIM codes such as "us" match the list.
                    val key = countryCode!!.uppercase(Locale.ENGLISH)
                    if (FAHRENHEIT_COUNTRIES.contains(key)) {
                        unit = 1
                        KeyValueStore.putValue(1, "KEY_WEATHER_UNIT")
                    }
                }
            } catch (t: Throwable) {
                // If detection fails, the store keeps whatever was already written, and the read
                // below still falls back to 0.
                t.printStackTrace()
            }
            unit = KeyValueStore.getInt("KEY_WEATHER_UNIT", 0)
        }
    }

    fun fahrenheitToCelsiusText(f: Float): String {
        // The float result of (f - 32) * 5 is divided by the double 9.0, so the division is done
        // in double. For example, 212 gives 180 * 5 / 9 = 100.0 before rounding.
        return NumberRounder.round(((f - 32) * 5) / 9.0).toString()
    }

    fun setUnit(unitVal: Int) {
        // The value is persisted and UnitChangeTask is launched only when the unit actually
        // changes. Setting the same unit again does nothing.
        if (unit != unitVal) {
            unit = unitVal
            KeyValueStore.putValue(unitVal, "KEY_WEATHER_UNIT")
            val event = SettingsModel()
            CoroutineScopes.get().launch(block = UnitChangeTask(event, null) as suspend CoroutineScope.() -> Unit)
        }
    }

    fun cacheResponse(response: WeatherInfo2, requestTime: Long) {
        WeatherUtils.saveLocation(response.location, response.countryId, response.cityId)

        // This updates the first cached request whose createdAt equals requestTime, which is the
        // timestamp that cacheLocationRequest gave that request. It fills in the ids and
        // coordinates that the backend resolved.
        if (KeyValueStore.containsKey("KEY_WEATHER_CURR_REQ_CACHE")) {
            val list = KeyValueStore.typed(
                "KEY_WEATHER_CURR_REQ_CACHE",
                ForecastListTypeToken()
            ) as ArrayList<ForecastItem>? ?: arrayListOf()

            for (item in list) {
                if (item.createdAt == requestTime) {
                    item.countryId = response.countryId
                    item.cityId = response.cityId
                    item.lat = response.location?.lat
                    item.lon = response.location?.lon
                    break
                }
            }
            KeyValueStore.putJson(list, "KEY_WEATHER_CURR_REQ_CACHE")
        }

        // Every current, hourly and daily item gets the response's timezone offset, so each one
        // can format its own times. A missing offset becomes 0.
        response.current?.timezoneOffset = response.timezoneOffset ?: 0

        response.hourly?.forEach { forecast ->
            forecast.timezoneOffset = response.timezoneOffset ?: 0
        }

        var matchingForecast: WeatherData? = null
        // The starting values are about Int.MAX_VALUE and Int.MIN_VALUE as floats, so the first
        // daily entry replaces both.
        var minTemp = 2.1474836E9f
        var maxTemp = -2147483648.0f

        response.daily?.forEachIndexed { index, forecast ->
            // The first daily entry supplies today's range for the current weather.
            if (index == 0) {
                response.current?.main?.tempMin = forecast.main?.tempMin ?: 0.0f
                response.current?.main?.tempMax = forecast.main?.tempMax ?: 0.0f
            }

            forecast.timezoneOffset = response.timezoneOffset ?: 0
            // A missing tempMin or tempMax counts as 0 in the running range.
            minTemp = minOf(forecast.main?.tempMin ?: 0.0f, minTemp)
            maxTemp = maxOf(forecast.main?.tempMax ?: 0.0f, maxTemp)

            // This tracks the day with the lowest minimum seen so far. Because equality matches
            // again, a tie goes to the later day: minimums of 5, 3 and 3 pick the third day.
            if (minTemp == forecast.main?.tempMin) {
                matchingForecast = forecast
            }

            forecast.weather?.verifyConditionCode()
        }

        response.weatherUpdate = WeatherUpdate().apply {
            // This is the coldest day, or null when the response has no daily entries.
            this.minTempWeather = matchingForecast
        }

        WeatherUtils.saveCurrentWeather(response.current)
        // The whole response and the current weather are each saved with their own timestamps.
        KeyValueStore.putValue(response, "KEY_WEATHER_CACHE")
        KeyValueStore.putValue(System.currentTimeMillis(), "KEY_WEATHER_CACHE_TIME")
    }

    // Picks an image for the weather condition, preferring one that matches day/night,
    // and reuses the previous pick while the condition and day/night stay the same.
    fun pickRandomImage(weatherData: WeatherData?, cityInfo: CityInfo?): String {
        var result = ""

        if (cityInfo == null || weatherData == null) return ""

        // When there is no condition code, the result is an empty string, just as it is for a null
        // input.
        val conditionId = weatherData.weather?.code ?: return ""
        val isNight = if (weatherData.isNight()) 1 else 0

        var bestPriority = 0

        cityInfo.visuals?.forEach { image ->
            if (conditionId == image.weatherCode) {
                val urls = image.imageUrls
                if (urls != null) {
                    // An image whose day/night flag matches scores 2, and any other image scores
                    // 1. Only a strictly higher score replaces the result, so the first image at
                    // the best score wins.
                    val priority = if (isNight == image.night) 2 else 1
                    if (bestPriority < priority) {
                        val key = "$conditionId$isNight"
                        result = if (lastSelectionKey == key) {
                            lastSelection
                        } else {
                            urls[RandomIndexGenerator.instance.nextIndex(urls.size)]
                        }
                        lastSelectionKey = "$conditionId$isNight"
                        lastSelection = result
                        bestPriority = priority
                    }
                }
            }
        }

        return result
    }

    fun createGmtFormat(timezoneOffset: Int, pattern: String): SimpleDateFormat {
        return SimpleDateFormat(pattern).apply {
            // The offset is in whole hours and builds a zone ID such as "GMT+3:00" or "GMT-5:00".
            timeZone = TimeZone.getTimeZone("GMT" + (if (timezoneOffset >= 0) "+$timezoneOffset" else "$timezoneOffset") + ":00")
        }
    }

    fun getHourOfDay(timezoneOffset: Int, timestamp: Long): Int {
        return try {
            // The "HH" pattern gives 0 to 23 for the epoch-millisecond timestamp in that zone. A
            // failure returns 0, which cannot be told apart from midnight.
            createGmtFormat(timezoneOffset, "HH").format(timestamp).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    fun getUnitSymbol(): String {
        return if (unit == 1) "℉" else "℃"
    }

    fun isCurrentWeatherStale(): Boolean {
        // The weather is stale when it was never stored, or when it was stored 3,600,000 ms (one
        // hour) ago or earlier. A missing time reads as 0, so it is always stale.
        return !KeyValueStore.containsKey("KEY_CURRENT_WEATHER") || System.currentTimeMillis() - KeyValueStore.getLong("KEY_CURRENT_WEATHER_TIME", 0L) >= 60L * 60L * 1000L
    }

    // Haversine distance in km; nearby means less than 1 km apart.
    fun isNearby(latitude: Double?, longitude: Double?, otherLatitude: Double?, otherLongitude: Double?): Boolean {
        // Any missing coordinate means the points are not nearby.
        if (longitude == null || latitude == null || otherLatitude == null || otherLongitude == null) {
            return false
        }

        if (otherLatitude == latitude && otherLongitude == longitude) {
            return true
        }

        val latDiff = Math.toRadians(latitude - otherLatitude)
        val lonDiff = Math.toRadians(longitude - otherLongitude)

        val a = Math.pow(Math.sin(latDiff / 2), 2.0) +
                Math.pow(Math.sin(lonDiff / 2), 2.0) *
                Math.cos(Math.toRadians(otherLatitude)) *
                Math.cos(Math.toRadians(latitude))

        // 6371 is the Earth's radius in km. A latitude difference of 0.01° is about 6371 ×
        // 0.0001745 ≈ 1.11 km, so it does not count as nearby.
        return (6371 * (2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)))) < 1.0
    }

    fun cacheLocationRequest(request: ForecastItem) {
        // -1000.0 marks a missing latitude, and only requests with a real latitude are cached.
        val latitude = request.lat ?: -1000.0
        if (latitude > -1000.0) {
            // On first use, the list is created with this request alone. The read-back that
            // follows then finds the request's own entry through the exact-coordinate match, so it
            // is not added twice.
            if (!KeyValueStore.containsKey("KEY_WEATHER_CURR_REQ_CACHE")) {
                val list = arrayListOf<ForecastItem>()
                request.createdAt = System.currentTimeMillis()
                list.add(request)
                KeyValueStore.putJson(list, "KEY_WEATHER_CURR_REQ_CACHE")
            }

            val list = KeyValueStore.typed(
                "KEY_WEATHER_CURR_REQ_CACHE",
                ForecastListTypeToken2()
            ) as ArrayList<ForecastItem>? ?: arrayListOf()

            var found = false

            try {
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    // Entries older than a week are dropped.
                    if (System.currentTimeMillis() - item.createdAt > 7L * 24L * 60L * 60L * 1000L) {
                        iterator.remove()
                    } else if (isNearby(request.lat, request.lon, item.lat, item.lon)) {
                        // The request takes on the cached coordinates, ids and createdAt. This
                        // lets cacheResponse later update that same entry through requestTime.
                        request.lat = item.lat
                        request.lon = item.lon
                        request.countryId = item.countryId
                        request.cityId = item.cityId
                        request.createdAt = item.createdAt
                        found = true
                        break
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (!found) {
                request.createdAt = System.currentTimeMillis()
                list.add(request)
            }

            KeyValueStore.putJson(list, "KEY_WEATHER_CURR_REQ_CACHE")
        }

        // A sentinel or null latitude clears both coordinates to null before the request is used.
        if ((request.lat ?: -1000.0) < -999.0) {
            request.lat = null
            request.lon = null
        }
    }

    fun saveLocation(cityLocation: CityLocation?, countryId: Long?, cityId: Long?) {
        // A null location leaves the stored coordinates and city unchanged. The region is saved
        // either way.
        cityLocation?.let {
            val lat = it.lat
            val lon = it.lon
            // Missing values are stored as the sentinels -1000.0 and "", which match the sentinel
            // that cacheLocationRequest uses.
            KeyValueStore.putValue(lat ?: -1000.0, "KEY_LAST_LOC_LAT")
            KeyValueStore.putValue(lon ?: -1000.0, "KEY_LAST_LOC_LON")
            val city = it.city
            KeyValueStore.putValue(city ?: "", "KEY_LAST_LOC_CITY")
        }
        LocationUtils.saveLastRegion(countryId, cityId)
    }

    fun saveCurrentWeather(weatherData: WeatherData?) {
        if (weatherData == null) return
        KeyValueStore.putValue(weatherData, "KEY_CURRENT_WEATHER")
        // isCurrentWeatherStale reads this timestamp.
        KeyValueStore.putValue(System.currentTimeMillis(), "KEY_CURRENT_WEATHER_TIME")
    }

    /**
     * The JvmName keeps this getter's JVM signature from clashing with getUnitSymbol().
     */
    val unitSymbol: String @JvmName("unitSymbolValue") get() = getUnitSymbol()

    fun getDateFormat(timezoneOffset: Int, pattern: String): SimpleDateFormat = createGmtFormat(timezoneOffset, pattern)

    /** The home page asks the backend again once the stored current weather is an hour old. */
    fun shouldRefresh(): Boolean = isCurrentWeatherStale()

    fun saveRequest(request: ForecastItem) = cacheLocationRequest(request)
}
