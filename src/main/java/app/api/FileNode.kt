/*
 * Gson model of one node in a file listing, with its parent id, timestamps, and delete and type
 * flags. The icon URL is the only private field, and clearIconUrl is the only way to change it.
 */
package app.api

import com.google.gson.annotations.SerializedName

class FileNode {
    @SerializedName("uuid")
    var uuid: String? = null
    @SerializedName("name")
    var name: String? = null
    @SerializedName("icon_url")
    private var iconUrl: String? = null
    @SerializedName("url")
    var url: String? = null
    @SerializedName("parent_id")
    var parentId: String? = null
    @SerializedName("update_time")
    var updateTime: Long? = null
    @SerializedName("create_time")
    var createTime: Long? = null
    @SerializedName("delete_flag")
    var deleteFlag: Int? = 0

    @SerializedName("type")
    var type: Int? = 0.toInt()
    /**
     * Sets the icon URL to an empty string, not null, so Gson still writes the key with an empty
     * value.
     */
    fun clearIconUrl() {
        this.iconUrl = ""
    }
}
