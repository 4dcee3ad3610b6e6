/*
 * Holds one news item both as a Gson-parsed object and as a Room row of news_detail keyed by
 * newsId. Each field pairs a JSON key from @SerializedName with a column from @ColumnInfo. equals
 * and hashCode look only at newsId, and parseImageRatio works out a width-to-height ratio from the
 * imageSize text.
 */
package app.core4

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "news_detail")
class NewsEntity: Countable {
    @SerializedName("media_id") @ColumnInfo(name = "media_id")
    var mediaId: Long = 0       // ID

    @SerializedName("type") @ColumnInfo(name = "type")
    var type: Int = 0

    @SerializedName("web_view") @ColumnInfo(name = "web_view")
    var webView: Int = 0

    @SerializedName("group") @ColumnInfo(name = "group")
    var group: Int = 0

    @SerializedName("read") @ColumnInfo(name = "read")
    var isRead: Boolean = false

    /**
     * newsId is both the primary key and the only input to equals and hashCode, so two items with
     * the same id count as the same item in the table and in hashed collections.
     */
    @SerializedName("news_id") @PrimaryKey @ColumnInfo(name = "news_id")
    var newsId: Long = 0

    @SerializedName("publish_time") @ColumnInfo(name = "publish_time")
    var publishTime: Long = 0   // issuing time

    /**
     * From here on several JSON keys differ from their columns: for example, link_address is read
     * from JSON but stored in link_path.
     */
    @SerializedName("link_address") @ColumnInfo(name = "link_path")
    var linkAddress: String? = ""

    @SerializedName("news_title") @ColumnInfo(name = "headline")
    var newsTitle: String? = ""

    @SerializedName("org_img_address") @ColumnInfo(name = "org_img_path")
    var orgImageUrl: String? = ""

    @SerializedName("img_address") @ColumnInfo(name = "img_path")
    var imageUrl: String? = ""

    @SerializedName("thumbnail_address") @ColumnInfo(name = "thumbnail_path")
    var thumbnailUrl: String? = ""

    @SerializedName("video_url") @ColumnInfo(name = "video_url")
    var videoUrl: String? = ""

    @SerializedName("content") @ColumnInfo(name = "content")
    var content: String? = ""

    @SerializedName("media_name") @ColumnInfo(name = "media_name")
    var mediaName: String? = ""

    @SerializedName("media_icon") @ColumnInfo(name = "media_icon")
    var mediaIcon: String? = ""

    @SerializedName("voice_url") @ColumnInfo(name = "voice_url")
    var voiceUrl: String? = ""

    /**
     * Image width and height, written as "width*height"
     */
    @SerializedName("src_image_wh") @ColumnInfo(name = "src_image_wh")
    var imageSize: String? = ""

    @SerializedName("src_image_ratio") @ColumnInfo(name = "src_image_ratio")
    var imageRatio: Float? = -1f

    /**
     * Original image url, falling back to the regular image url
     */
    val bestImageUrl: String?
        get() = if (orgImageUrl.isNullOrEmpty()) imageUrl else orgImageUrl

    override fun count(): Int {
        return 0
    }

    /**
     * Every field except newsId is ignored, and a subclass instance never equals a NewsEntity
     * because javaClass must match exactly.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as NewsEntity

        if (newsId != other.newsId) return false

        return true
    }

    override fun hashCode(): Int {
        return newsId.hashCode()
    }

    /**
     * Splits imageSize on "*" and divides the first part by the second, so "1200*800" gives 1.5. A
     * null imageSize, or text that does not split into exactly two parts, gives null. The
     * imageRatio field is never updated here.
     */
    fun parseImageRatio(): Float? {
        if (imageSize != null) {
            var imageSize = imageSize!!.split("*")
            if(imageSize.size == 2) {
                // toFloat throws NumberFormatException on a non-numeric part, and float division
                // by a zero height gives Infinity or NaN rather than an exception.
                return (imageSize[0].toFloat()) / (imageSize[1].toFloat())
            }
        }
        return null
    }
}
