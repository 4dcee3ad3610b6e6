package app.api

import app.core4.NewsEntity
import app.model.BookInfo
import com.google.gson.annotations.SerializedName

/**
 * What an attribution report points the user at: type 0 nothing, 1 a news item, 2 a story,
 * 6 the weather.
 */
class FeedItem {
    @SerializedName("type")
    val type: Int = 0

    @SerializedName("news")
    val newsItem: NewsEntity? = null

    @SerializedName("fiction")
    val novelItem: BookInfo? = null

    val itemType: Int
        get() = type
}
