/*
 * Gson model of the outgoing request in a captured XHR record, with its body left untyped.
 */
package app.preload

import com.google.gson.annotations.SerializedName

data class XHRRequestModel(
    @SerializedName("content")     val content: Any?,
    @SerializedName("contentType") val contentType: String,
    @SerializedName("async")       val async: Boolean,
    @SerializedName("headers")     val headers: Map<String, String>,
    @SerializedName("method")      val method: String,
    @SerializedName("url")         val url: String
)
