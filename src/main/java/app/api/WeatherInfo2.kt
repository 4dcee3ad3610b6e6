package app.api

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * The weather at a place: now (current), by minute, by hour and by day, with the place's name, ids
 * and its offset from UTC in seconds. The parts keep the backend's JSON as it came.
 */
class WeatherInfo2 {
    @SerializedName("location")
    val location: String? = null

    @SerializedName("country_id")
    val countryId: Long = 0

    @SerializedName("city_id")
    val cityId: Long = 0

    @SerializedName("timezone_offset")
    var timezoneOffset: Int = 0

    @SerializedName("current")
    val current: JsonObject? = null

    @SerializedName("minutely")
    val minutely: JsonArray? = null

    @SerializedName("hourly")
    val hourly: JsonArray? = null

    @SerializedName("daily")
    val daily: JsonArray? = null
}
