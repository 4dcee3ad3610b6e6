/*
 * Gson model mapping each key to its list of default bookmark entries.
 */
package app.bookmark

import com.google.gson.annotations.SerializedName

data class DefaultBookmarkList(

    @SerializedName("map")
    var map: Map<String, List<DefaultBookmarkItem>>
)
