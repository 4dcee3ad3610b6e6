package app.api

import com.google.gson.annotations.SerializedName

/** The weather background pictures: for each condition code (day or night) a few picture URLs. */
class CityInfo {
    @SerializedName("visuals")
    val visuals: List<Visual>? = null

    class Visual {
        @SerializedName("weather_code")
        val weatherCode: Int = 0

        /** 1 for night pictures, 0 for day ones. */
        @SerializedName("night")
        val night: Int = 0

        @SerializedName("image_urls")
        val imageUrls: List<String>? = null
    }
}
