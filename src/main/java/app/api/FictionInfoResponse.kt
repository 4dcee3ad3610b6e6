package app.api

import app.model.BookInfo
import app.model.CategoryCount
import com.google.gson.annotations.SerializedName
import model.ItemData

/**
 * One story's details; the recommendation call also gives the story tab's sections and the
 * categories with their book counts.
 */
class FictionInfoResponse {
    @SerializedName("fiction_info")
    val fictionInfo: BookInfo? = null

    @SerializedName("sections")
    val sections: List<ItemData>? = null

    @SerializedName("categories")
    val categories: List<CategoryCount>? = null
}
