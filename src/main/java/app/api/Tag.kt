/*
 * Gson model of one tag, holding its name and creation time; both are nullable.
 */
package app.api

import com.google.gson.annotations.SerializedName

class Tag {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("create_time")
    var createTime: Long? = null
}
