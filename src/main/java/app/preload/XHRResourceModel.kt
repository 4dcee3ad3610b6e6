/*
 * Gson model of one captured XHR exchange: page location, request, response and timing; T types
 * the response content.
 */
package app.preload

import com.google.gson.annotations.SerializedName

data class XHRResourceModel<T>(
    @SerializedName("location") val location: XHRLocationModel,
    @SerializedName("request")  val request: XHRRequestModel,
    @SerializedName("response") val response: XHRResponseModel<T>,
    @SerializedName("duration") val duration: Int,
    @SerializedName("type")     val type: String
)
