/*
 * Saves reading progress for a book: it looks up stored history by fiction id, updates an existing
 * record or builds one from the book info, writes it, then posts a red-dot event while the stored
 * flag is unset.
 */
package app.core4

import app.core.FlowBus
import app.core.KeyValueStore
import app.model.BookInfo
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.db.StoryHistory

internal class SaveHistoryAction(
    private val info: BookInfo,
    private val position: Int,
    private val offset: Int,
    private val speed: Int,
    private val category: Int,
) {
    suspend operator fun invoke() {
        val dao = BrowserDB.getInstance().downloadFileInfoDao()
        // A null fiction id falls back to 0L, so every book without one reads and writes the same
        // record.
        val fictionId = info.fictionId ?: 0L
        val existing = dao.findByFictionId(fictionId)
        // An existing record gets only its three progress fields and time refreshed; its name,
        // covers, category and totalCount stay as stored.
        val file = if (existing != null) {
            existing.viewCount = position
            existing.viewChapter = offset
            existing.storyChapter = speed
            // viewTime holds the save time in milliseconds.
            existing.viewTime = System.currentTimeMillis()
            existing
        } else StoryHistory().apply {
            id = fictionId
            storyName = info.name
            storyThumb = info.coverThumb
            storyCover = info.cover
            categoryName = info.categoryName
            categoryId = info.categoryId
            viewTime = System.currentTimeMillis()
            storyChapter = this@SaveHistoryAction.speed
            totalCount = category
            // A new record starts at the given position and offset.
            viewCount = this@SaveHistoryAction.position
            viewChapter = this@SaveHistoryAction.offset
        }
        // The same insert call writes both the updated and the new record.
        dao.insert(file)
        // Post the history red dot until it has been shown once.
        val showedSetting = KeyValueStore.getBoolean("KEY_NOVEL_HISTORY_REDOT_SHOWED", false)
        if (!showedSetting) {
            FlowBus.emitToFlow(RedDotTask::class.java.name, RedDotTask())
        }
    }
}
