package app.api

import app.model.BookInfo
import com.google.gson.annotations.SerializedName

/**
 * One story's details.
 */
class FictionInfoResponse {
    @SerializedName("fiction_info")
    val fictionInfo: BookInfo? = null
}
