package app.api

import com.google.gson.annotations.SerializedName

/**
 * Sync download: what changed since startTime; pageNo is set for the paged lists (bookmarks,
 * history) and null for the others.
 */
class PageProgressRequest(
    @field:SerializedName("start_time") val startTime: Long,
    @field:SerializedName("page_no") val pageNo: Int?
)
