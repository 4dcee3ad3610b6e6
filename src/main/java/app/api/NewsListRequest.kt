package app.api

import com.google.gson.annotations.SerializedName

/**
 * Asks for one news item by its id.
 */
class NewsListRequest {
    @SerializedName("news_id")
    var newsId: Long? = null
}
