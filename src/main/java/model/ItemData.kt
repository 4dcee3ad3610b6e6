package model

import app.model.BookInfo
import com.google.gson.annotations.SerializedName

/** One section of the story tab: its row type, a category (its id and name), the section's title and its books. */
class ItemData {
    /** The row it is shown as on the story tab (NovelListAdapter's view type). */
    @SerializedName("type")
    var type: Int = 2

    @SerializedName("category_id")
    var categoryId: String? = null

    @SerializedName("category_name")
    var categoryName: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("list")
    var items: List<BookInfo>? = null
}
