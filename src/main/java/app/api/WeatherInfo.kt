package app.api

import com.google.gson.annotations.SerializedName
import weather.CityLocation
import weather.WeatherData

/**
 * The weather for the home screen: the resolved place and its region ids, the background picture
 * and the current weather.
 */
class WeatherInfo {
    @SerializedName("location")
    val location: CityLocation? = null

    @SerializedName("country_id")
    val countryId: Long? = null

    @SerializedName("city_id")
    val cityId: Long? = null

    @SerializedName("timezone_offset")
    val timezoneOffset: Long? = null

    @SerializedName("background")
    val background: String? = null

    @SerializedName("weather")
    val weather: WeatherData? = null
}
