package weather

import com.google.gson.annotations.SerializedName

/** The place a weather answer is for (WeatherInfo2.location): its name and coordinates. */
class CityLocation {
    @SerializedName("city")
    var city: String? = null

    @SerializedName("lat")
    var lat: Double? = null

    @SerializedName("lon")
    var lon: Double? = null
}
