package app.api

import app.model.ChapterContent
import com.google.gson.annotations.SerializedName

/**
 * The chapters of one story, in reading order.
 */
class ChapterContentsResponse {
    @SerializedName("chapter_list")
    val chapters: List<ChapterContent>? = null
}
