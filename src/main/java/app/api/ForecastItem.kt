package app.api

import com.google.gson.annotations.SerializedName

/**
 * A weather request for a place (latitude, longitude) and the region last resolved for it; the
 * country and city ids come back with the weather and are kept with the request.
 */
class ForecastItem(
    @field:SerializedName("lat") var lat: Double?,
    @field:SerializedName("lon") var lon: Double?,
    @field:SerializedName("time") val time: Long,
    @field:SerializedName("region_id") val regionId: Long
) {
    @SerializedName("country_id")
    var countryId: Long = 0

    @SerializedName("city_id")
    var cityId: Long = 0

    @SerializedName("created_at")
    var createdAt: Long = 0
}
