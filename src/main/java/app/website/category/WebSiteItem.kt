package app.website.category

import app.core4.Countable
import com.google.gson.annotations.SerializedName

/**
 * One site of the web-site directory: its title, icon and address. Bound as view type 0.
 */
class WebSiteItem : Countable {
    @SerializedName("title")
    val title: String? = null

    @SerializedName("icon_url")
    val iconUrl: String? = null

    @SerializedName("url")
    val url: String? = null

    @SerializedName("description")
    val description: String? = null

    override fun count(): Int = 0
}
