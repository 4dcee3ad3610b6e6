package app.api

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Weather warnings in force at a place (empty when none).
 */
class ForecastResult {
    @SerializedName("alerts")
    val items: List<JsonObject>? = null
}
