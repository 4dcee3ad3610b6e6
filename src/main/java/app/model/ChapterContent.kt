/*
 * Carries one chapter's JSON metadata plus two mutable integer fields.
 */
package app.model

import app.core4.Countable
import com.google.gson.annotations.SerializedName

class ChapterContent : Countable {
    @SerializedName("chapter_id")
    val chapterId: Long? = null

    @SerializedName("chapter_title")
    val chapterTitle: String? = null

    @SerializedName("aes_key")
    val aesKey: String? = null

    @SerializedName("aes_iv")
    val aesIv: String? = null

    @SerializedName("url")
    val url: String? = null

    var position: Int = 0

    var offset: Int = 0

    /**
     * Always reports zero, whatever the fields hold.
     */
    override fun count(): Int {
        return 0
    }
}
