package app.api

import com.google.gson.annotations.SerializedName

/**
 * A user report about some content: the source, what kind of report, the reported object's id,
 * where it was seen and the user's comment.
 */
class ReportRequest(
    @field:SerializedName("source") val source: String,
    @field:SerializedName("report_type") val reportType: String,
    @field:SerializedName("obj_id") val objId: String,
    @field:SerializedName("path") val path: String,
    @field:SerializedName("comment") val comment: String
)
