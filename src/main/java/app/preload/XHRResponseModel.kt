/*
 * Gson model of a captured response, whose content the fetchers read by casting to Map or List.
 */
package app.preload

import com.google.gson.annotations.SerializedName

data class XHRResponseModel<T>(
    @SerializedName("content")     val content: T,
    @SerializedName("contentType") val contentType: String,
    @SerializedName("headers")     val headers: Map<String, String>,
    @SerializedName("status")      val status: Int
)
