package app.api

import com.google.gson.annotations.SerializedName
import weather.CityLocation
import weather.WeatherData

/**
 * The weather at a place: now (current), by minute, by hour and by day, with the place's name, ids
 * and its offset from UTC in seconds.
 */
class WeatherInfo2 {
    @SerializedName("location")
    val location: CityLocation? = null

    @SerializedName("country_id")
    val countryId: Long = 0

    @SerializedName("city_id")
    val cityId: Long = 0

    @SerializedName("timezone_offset")
    var timezoneOffset: Int = 0

    @SerializedName("current")
    val current: WeatherData? = null

    @SerializedName("minutely")
    val minutely: ArrayList<WeatherData>? = null

    @SerializedName("hourly")
    val hourly: ArrayList<WeatherData>? = null

    @SerializedName("daily")
    val daily: ArrayList<WeatherData>? = null

    /** Worked out from the answer when it is cached (WeatherUtils.cacheResponse). */
    var weatherUpdate: WeatherUpdate? = null

    /** The push's call forms: the weather now, the place, and the coming hours (its slots 1..5). */
    fun current(): WeatherData? = current

    fun adEvent(): CityLocation? = location

    @Suppress("UNCHECKED_CAST")
    fun forecasts(): ArrayList<WeatherData?>? = hourly as ArrayList<WeatherData?>?
}
