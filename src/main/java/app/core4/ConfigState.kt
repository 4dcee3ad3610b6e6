package app.core4

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import app.api.ApiClient
import java.util.UUID

/**
 * A row of navi: one shortcut on the home page of user uin (timestamp). The fields keep the
 * callers' names; the column each is stored under is given.
 */
@Entity(tableName = "navi")
class ConfigState(var type: String = "TYPE_DEFAULT") {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "index")
    var clickCount: Int = 0
    @ColumnInfo(name = "userIconType")
    var showCount: Int = 0
    @ColumnInfo(name = "uploadStatus")
    var retryCount: Int = 0
    @ColumnInfo(name = "delete_flag")
    var maxCount: Int = 0
    @ColumnInfo(name = "new_index")
    var position: Int = 0
    @Ignore
    var isVisible: Boolean = false

    /**
     * Every instance gets its own id.
     */
    @ColumnInfo(name = "id")
    var requestId: String = UUID.randomUUID().toString()

    @ColumnInfo(name = "icon_url")
    var title: String = ""
    @ColumnInfo(name = "name")
    var description: String = ""

    @ColumnInfo(name = "url")
    var imageUrl: String = ""
    @ColumnInfo(name = "desc")
    var linkUrl: String = ""

    @ColumnInfo(name = "userLocalIconPath")
    var label: String = ""

    /**
     * Math.random is in [0, 1), so this is an integer from 0 to 5.
     */
    @ColumnInfo(name = "backgroundColorType")
    var randomIndex: Int = (Math.random() * 6).toInt()

    @ColumnInfo(name = "uin")
    var timestamp: Long = ApiClient.getUserId()

    // The sync code names the columns themselves; these read and write the same fields.
    var index: Int
        get() = clickCount
        set(value) { clickCount = value }
    var userIconType: Int
        get() = showCount
        set(value) { showCount = value }
    var uploadStatus: Int
        get() = retryCount
        set(value) { retryCount = value }
    var deleteFlag: Int
        get() = maxCount
        set(value) { maxCount = value }
    var userLocalIconPath: String
        get() = label
        set(value) { label = value }
    var backgroundColorType: Int
        get() = randomIndex
        set(value) { randomIndex = value }
    var uin: Long
        get() = timestamp
        set(value) { timestamp = value }
}
