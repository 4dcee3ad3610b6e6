/*
 * Gson-mapped media record read from the media_id, title and thumbnail_url keys; getters expose
 * only title and thumbnail URL.
 */
package app.video

import com.google.gson.annotations.SerializedName

class MediaItem {
    @SerializedName("media_id")
    private var mediaId: String? = null

    @SerializedName("title")
    private var title: String? = null

    @SerializedName("thumbnail_url")
    private var thumbnailUrl: String? = null

    fun getThumbnailUrl(): String? {
        return thumbnailUrl
    }

    fun getTitle(): String? {
        return title
    }
}
