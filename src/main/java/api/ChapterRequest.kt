package api

import com.google.gson.annotations.SerializedName

/**
 * Asks for the chapter list of one story.
 */
class ChapterRequest {
    @SerializedName("fiction_id")
    var storyId: Long = 0
}
