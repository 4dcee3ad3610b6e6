package app.api

import com.google.gson.annotations.SerializedName

/**
 * Asks for one story by its id.
 */
class FictionIdRequest {
    @SerializedName("fiction_id")
    var fictionId: Long = 0
}
