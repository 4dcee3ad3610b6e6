package app.api

import com.google.gson.annotations.SerializedName

/**
 * Background pictures for the weather screen, by weather kind (clear, clouds, rain, ...).
 */
class CityInfo {
    @SerializedName("visuals")
    val visuals: Map<String, List<String>>? = null
}
