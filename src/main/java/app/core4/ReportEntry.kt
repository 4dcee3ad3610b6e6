package app.core4

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.api.ApiClient

/**
 * The secondary constructor always leaves reportId null and status 0; flag bits other than 2 and 8
 * are ignored. A row of historysearch: data is the searched text, mediaId the user (uin), status
 * the uploaded flag.
 */
@Entity(tableName = "historysearch")
class ReportEntry(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") @JvmField val reportId: Int?,
    @ColumnInfo(name = "uin") @JvmField val mediaId: Long,
    @JvmField val data: String,
    @JvmField val createTime: Long,
    @ColumnInfo(name = "uploaded") @JvmField val status: Int
) {
    // Flag 2 takes mediaId from ApiClient, flag 8 uses the current time as createTime.
    constructor(data: String, createTime: Long, flags: Int) : this(
        null,
        if ((flags and 2) != 0) ApiClient.getUserId() else 0L,
        data,
        if ((flags and 8) != 0) System.currentTimeMillis() else createTime,
        0
    )
}
