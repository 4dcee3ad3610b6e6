/*
 * Gson model of one page of tags, with the page's start time.
 */
package app.api

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class TagListPage {
    @SerializedName("start_time")
    var startTime: Long? = null

    @SerializedName("list")
    var list: ArrayList<Tag>? = null
}
