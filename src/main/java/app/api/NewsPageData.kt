package app.api

import app.core4.NewsEntity
import com.google.gson.annotations.SerializedName

/**
 * One page of a content category: its news items and the next page number (0 when none).
 */
class NewsPageData {
    @SerializedName("category_id")
    val categoryId: Long = 0

    @SerializedName("page_no")
    val pageNo: Int = 0

    @SerializedName("next_page")
    val nextPage: Int = 0

    @SerializedName("news_list")
    var news: List<NewsEntity>? = null
}
