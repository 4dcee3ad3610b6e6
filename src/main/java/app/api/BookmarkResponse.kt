/*
 * Gson model holding the bookmark list; both the list and its entries may be null.
 */
package app.api

import app.model.Category

import com.google.gson.annotations.SerializedName

class BookmarkResponse {
    @SerializedName("user_shortcut_bookmark_list")
    val bookmarkList: List<Category?>? = null
}
