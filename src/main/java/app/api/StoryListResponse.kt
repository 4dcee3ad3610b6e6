package app.api

import app.model.BookInfo
import com.google.gson.annotations.SerializedName

/** A page of stories (a category page or a search): the books and the next page, 0 when none. */
class StoryListResponse {
    @SerializedName("list")
    val list: List<BookInfo>? = null

    @SerializedName("next_page")
    val nextPage: Int = 0
}
