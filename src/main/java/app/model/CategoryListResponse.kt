/*
 * Wraps the category array under the JSON key "list", which is null when that key is missing.
 */
package app.model

import com.google.gson.annotations.SerializedName

class CategoryListResponse {
    @SerializedName("list")
    val list: List<Category>? = null
}
