/*
 * Asks the view model to lay out pages for the adapter's second item, with speed, state and the
 * last argument all 0. It does nothing without a book, and passes null when the adapter holds one
 * item or fewer.
 */
package app.story2

import com.x.secret.browser.ui.story.main.StoryActivity
import app.model.ChapterContent

class NextChapterPreloadJob(
    private val activity: StoryActivity,
    private val adapter: StoryChapterAdapter
) {
    suspend fun run() {
        val chapter = activity.book ?: return
        val item = if (adapter.itemCount > 1) {
            adapter.getItem(1) as ChapterContent
        } else null
        activity.getViewModel().loadPages(
            chapter.fictionId,
            adapter.pageWidth,
            adapter.pageHeight,
            item,
            0,
            0,
            0
        )
    }
}
