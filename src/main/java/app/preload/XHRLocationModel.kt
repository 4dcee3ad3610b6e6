/*
 * Gson model of a captured page location, its fields named as in the browser Location object.
 */
package app.preload

import com.google.gson.annotations.SerializedName

data class XHRLocationModel(
    @SerializedName("ancestorOrigins") val ancestorOrigins: Any,
    @SerializedName("hash")            val hash: String,
    @SerializedName("host")            val host: String,
    @SerializedName("hostname")        val hostname: String,
    @SerializedName("href")            val href: String,
    @SerializedName("origin")          val origin: String,
    @SerializedName("pathname")        val pathname: String,
    @SerializedName("port")            val port: String,
    @SerializedName("protocol")        val protocol: String,
    @SerializedName("search")          val search: String
)
