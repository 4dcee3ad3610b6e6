package app.api

import app.model.FictionCount
import com.google.gson.annotations.SerializedName

/**
 * Reading progress: chapters read per story (paired) and stories opened (reading).
 */
class ReadingReportRequest(
    @field:SerializedName("paired_counts") val pairedCounts: List<FictionCount>,
    @field:SerializedName("reading_counts") val readingCounts: List<FictionCount>
)
