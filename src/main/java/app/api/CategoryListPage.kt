/*
 * Gson model of one page of categories with its start time; both may be null.
 */
package app.api

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class CategoryListPage {
    @SerializedName("start_time")
    var startTime: Long? = null

    @SerializedName("list")
    var list: ArrayList<Category>? = null
}
