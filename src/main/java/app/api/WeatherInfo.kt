package app.api

import com.google.gson.annotations.SerializedName

/**
 * The weather for the home screen: the resolved city and its coordinates, the background picture
 * and the weather itself.
 */
class WeatherInfo {
    @SerializedName("city")
    val city: String? = null

    @SerializedName("latitude")
    val latitude: Double? = null

    @SerializedName("longitude")
    val longitude: Double? = null

    @SerializedName("timezone_offset")
    val timezoneOffset: Long? = null

    @SerializedName("background")
    val background: String? = null

    @SerializedName("weather")
    val weather: WeatherInfo2? = null
}
