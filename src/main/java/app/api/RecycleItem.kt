/*
 * Gson model of one recycle bin entry. The defaults of flag 0, empty URLs and time 0 apply only
 * when the JSON omits a field.
 */
package app.api

import com.google.gson.annotations.SerializedName

class RecycleItem {
    @SerializedName("uuid")
    var uuid: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("delete_flag")
    var deleteFlag: Int? = 0

    @SerializedName("icon_url")
    var iconUrl: String? = ""

    @SerializedName("url")
    var url: String? = ""

    @SerializedName("create_time")
    var createTime: Long? = 0L

}
