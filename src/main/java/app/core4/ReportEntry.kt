package app.core4

import app.core.AuthSyncManager

/**
 * The secondary constructor always leaves reportId null and status 0; flag bits other than 2 and 8
 * are ignored.
 */
class ReportEntry(
    @JvmField val reportId: Int?,
    @JvmField val mediaId: Long,
    @JvmField val data: String,
    @JvmField val createTime: Long,
    @JvmField val status: Int
) {
    // Flag 2 takes mediaId from AuthSyncManager, flag 8 uses the current time as createTime.
    constructor(data: String, createTime: Long, flags: Int) : this(
        null,
        if ((flags and 2) != 0) AuthSyncManager.getUserId() else 0L,
        data,
        if ((flags and 8) != 0) System.currentTimeMillis() else createTime,
        0
    )
}
