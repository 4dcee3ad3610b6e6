/*
 * Room entity for one row of the bookmark_bean table, with Gson names matching the property names
 * so the same object serves storage and JSON. uuid is the primary key. markDeleted only changes
 * the in-memory deleteType and does not touch the database itself.
 */
package app.core4

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.bookmark.BookmarkDeleteType
import app.bookmark.BookmarkType
import com.google.gson.annotations.SerializedName
import java.util.UUID

@Entity(tableName = "bookmark_bean")
data class BookmarkBean(@ColumnInfo @SerializedName("uin") val uin: Long,
    @ColumnInfo @SerializedName("type") val type: BookmarkType,
    @ColumnInfo @SerializedName("deleteType") var deleteType: BookmarkDeleteType, @ColumnInfo @SerializedName(
        "name") var name: String, @ColumnInfo @SerializedName("url") var url: String,
    @ColumnInfo @SerializedName("iconBgColor") val iconBgColor: Int,
    @ColumnInfo @SerializedName("parentId") var parentId: String,
    @ColumnInfo @SerializedName("createTime") val createTime: Long,
    @PrimaryKey @ColumnInfo @SerializedName("uuid") val uuid: String,
    @ColumnInfo @SerializedName("isHide") val isHide: Boolean,
    @ColumnInfo @SerializedName("isAdd") val isAdd: Boolean,
    @ColumnInfo @SerializedName("updateTime") var updateTime: Long) {

    /**
     * New bookmarks start as EXIST, not hidden and not added, under parentId "0" with a random
     * UUID. createTime always takes the current time, while updateTime defaults to it but can be
     * overridden. The two defaults read the clock separately, so they can differ by a millisecond.
     */
    constructor(
        uin: Long,
        type: BookmarkType,
        name: String,
        url: String,
        iconBgColor: Int = 0,
        parentId: String = "0",
        uuid: String = UUID.randomUUID().toString(),
        updateTime: Long = System.currentTimeMillis()
    ) : this(
        uin,
        type,
        BookmarkDeleteType.EXIST,
        name,
        url,
        iconBgColor,
        parentId,
        System.currentTimeMillis(),
        uuid,
        false,
        false,
        updateTime
    )

    fun markDeleted() {
        deleteType = BookmarkDeleteType.DELETED
    }
}
