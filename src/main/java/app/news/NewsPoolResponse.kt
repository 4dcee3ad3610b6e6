/*
 * Gson model of the answer listing news for notifications.
 */
package app.news

import app.core4.NewsEntity
import com.google.gson.annotations.SerializedName

/**
 * News picked for notifications.
 */
class NewsPoolResponse {
    /**
     * Stays null when the JSON has no news_list key.
     */
    @SerializedName("news_list")
    val list: List<NewsEntity>? = null
}
