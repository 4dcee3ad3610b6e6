package app.core4

import app.core.FlowBus
import app.core.KeyValueStore
import app.model.BookInfo
import com.x.secret.browser.db.BrowserDB

internal class SaveHistoryAction(
    private val info: BookInfo,
    private val position: Int,
    private val offset: Int,
    private val speed: Int,
    private val category: Int,
) {
    suspend operator fun invoke() {
        val dao = BrowserDB.getInstance().downloadFileInfoDao()
        // A null fictionId becomes 0, so every book without an id looks up and shares the same
        // record.
        val fictionId = info.fictionId ?: 0L
        val existing = dao.findByFictionId(fictionId)
        val file = if (existing != null) {
            existing.state = position
            existing.averageSpeed = offset
            existing.speed = speed
            // downloadSize holds the save time in milliseconds.
            existing.downloadSize = System.currentTimeMillis()
            existing
        } else DownloadFileInfo().apply {
            contentLength = fictionId
            url = info.name
            filePath = info.coverThumb
            fileName = info.cover
            privatePath = info.categoryName
            orgUrl = info.categoryId
            downloadSize = System.currentTimeMillis()
            this.speed = this@SaveHistoryAction.speed
            fileType = category
            // A new record starts at position and offset 0; the given position and offset are
            // stored only when a record already exists.
            state = 0
            averageSpeed = 0
        }
        dao.insert(file)
        // Post the history red dot until it has been shown once.
        val showedSetting = KeyValueStore.getBoolean("KEY_NOVEL_HISTORY_REDOT_SHOWED", false)
        if (!showedSetting) {
            FlowBus.emitToFlow(RedDotTask::class.java.name, RedDotTask())
        }
    }
}
