/*
 * Looks up the saved reading progress for the book, then asks the activity's view model to lay out
 * pages for the chapter at the adapter's page size. It passes the stored average speed and state,
 * or 0 for either when no progress row exists.
 */
package app.story2

import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.story.main.StoryActivity
import app.model.BookInfo
import app.model.ChapterContent

class ChapterProgressJob(
    private val chapter: BookInfo,
    private val activity: StoryActivity,
    private val adapter: StoryChapterAdapter,
    private val item: ChapterContent
) {
    suspend fun run() {
        // A null fictionId is looked up as 0.
        val loaded = BrowserDB.getInstance().readingProgressDao()
            .findByStory(chapter.fictionId ?: 0L)
        activity.getViewModel().loadPages(
            chapter.fictionId,
            adapter.pageWidth,
            adapter.pageHeight,
            item,
            loaded?.averageSpeed ?: 0,
            loaded?.state ?: 0,
            0
        )
    }
}
