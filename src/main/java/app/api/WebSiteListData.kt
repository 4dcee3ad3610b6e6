package app.api

import app.website.category.WebSiteItem
import com.google.gson.annotations.SerializedName

/**
 * The web-site directory: categories with their sites, and one icon per category (matched by id).
 */
class WebSiteListData {
    @SerializedName("groups")
    val groups: List<Group>? = null

    @SerializedName("icons")
    val icons: List<Icon>? = null

    class Group {
        @SerializedName("id")
        val id: Long? = null

        @SerializedName("name")
        val name: String? = null

        @SerializedName("sites")
        val sites: List<WebSiteItem>? = null
    }

    class Icon {
        @SerializedName("id")
        val id: Long? = null

        @SerializedName("icon_url")
        val iconUrl: String? = null

        @SerializedName("name")
        val name: String? = null
    }
}
