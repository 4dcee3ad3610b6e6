/*
 * Gson model of one default bookmark entry with its start and url.
 */
package app.bookmark

import com.google.gson.annotations.SerializedName

data class DefaultBookmarkItem(
    @SerializedName("start")
    val start: String,

    @SerializedName("url")
    val url: String
)
