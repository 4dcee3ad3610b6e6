/*
 * Serializes a fiction id together with a count that starts at 1 and can be changed afterwards.
 */
package app.model

import com.google.gson.annotations.SerializedName

class FictionCount(fictionId: Long) {
    @SerializedName("fiction_id")
    private val fictionId: Long = fictionId

    @SerializedName("count")
    var count: Long = 1
}
