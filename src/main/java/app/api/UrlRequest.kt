/*
 * Request body that Gson writes as one nullable URL under the url key.
 */
package app.api

import com.google.gson.annotations.SerializedName

class UrlRequest(
    @field:SerializedName("url") private val url: String?
)
