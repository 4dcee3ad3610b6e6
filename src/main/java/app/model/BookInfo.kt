/*
 * Holds one book's details parsed from JSON by Gson, with each property bound to its snake_case
 * key through @SerializedName. The numeric fields come through the constructor and are all
 * nullable, while the text fields sit in the class body with preset values.
 */
package app.model

import com.google.gson.annotations.SerializedName

class BookInfo(
        @SerializedName("fiction_id")
        val fictionId: Long?,
        @SerializedName("serial_status")
        val serialStatus: Int?,
        @SerializedName("score")
        val score: Float?,
        @SerializedName("view_book_number")
        val viewBookNumber: Int?,
        @SerializedName("unlock_chapter_number")
        private val unlockChapterNumber: Int?,
        @SerializedName("name_line")
        private val nameLine: Int?) {

    /**
     * These body properties start with fixed non-null strings when the constructor runs, and Gson
     * replaces any whose key appears in the JSON.
     */
    @SerializedName("fiction_name")
    val name: String? = "The Billionaire's Indecent Proposal"
    @SerializedName("fiction_desc")
    val desc: String? = "“I have a proposal.” Nicholas softly stroked my skin as he watched me. “I want children. And I want you to help me with that.” \n\nHe wanted me to give him a child! \n\n“In return, I will give you everything you could ever want.”\n\n- - - - -\n\nOrphaned and with no place to call home, Willow’s only chance at happiness was to attend college. When her scholarship fell through, she could only contact Nicholas Rowe, a mysterious and downright sinful billionaire, to give her the money she rightfully deserves. \n\nHow would she have known that not only would he be willing to fund her education, but he also wanted her to be the mother of his children! This was not part of the plan. But when faced with temptation, Willow could only accept the indecent proposal and fall into the older man’s clutches.\n\nWill their relationship last? What will happen when the ghosts of Nicholas’ past appear to tear the couple apart? Can they survive the storm?"
    @SerializedName("fiction_cover")
    val cover: String? = "common/bookcover/file-9a101d94-b354-42ee-8fa4-f9409f9a93ee.jpg"
    @SerializedName("fiction_cover_thumb")
    val coverThumb: String? = "common/bookcover/file-9a101d94-b354-42ee-8fa4-f9409f9a93ee_thumb.jpg"
    @SerializedName("author_name")
    val authorName: String? = "1"
    @SerializedName("category_id")
    val categoryId: String? = "1008"
    @SerializedName("category_name")
    val categoryName: String? = "Romance"
    /**
     * This is null rather than empty when no tags are given, so callers must check it before
     * iterating.
     */
    @SerializedName("tags")
    val tags: List<String>? = null
}
