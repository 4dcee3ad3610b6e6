/*
 * Picks the starting chapter for a book and asks the activity's view model to lay out pages for
 * it, passing along the chapter after it. Without history, or without a stored row for the book,
 * loading starts at chapter 0. Otherwise the row's averageSpeed selects the chapter, and its state
 * is passed on.
 */
package app.story2

import app.model.BookInfo
import com.x.secret.browser.api.model.StoryChapterItem
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.story.main.StoryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Restores the saved reading position (when history is enabled) and loads the pages for it. */
suspend fun loadStoryChapters(
    activity: StoryActivity,
    book: BookInfo,
    adapter: StoryChapterAdapter,
    chapters: List<StoryChapterItem?>,
) {
    if (!activity.isHistory) {
        withContext(Dispatchers.Main) {
            adapter.notifyDataSetChanged()
        }
        val firstNext = if (chapters.size > 1) chapters[1] as StoryChapterItem else null
        activity.viewModel.loadPages(book.fictionId, adapter.pageWidth, adapter.pageHeight, firstNext, 0, 0, 0)
        return
    }
    // A null fictionId is looked up as 0.
    val historyFile = BrowserDB.getInstance().downloadFileInfoDao().findById(book.fictionId ?: 0L)
    if (historyFile == null) {
        val pair2 = if (chapters.size > 1) chapters[1] as StoryChapterItem else null
        activity.viewModel.loadPages(book.fictionId, adapter.pageWidth, adapter.pageHeight, pair2, 0, 0, 0)
        return
    }
    withContext(Dispatchers.Main) {
        adapter.selectedChapter = historyFile.averageSpeed
        adapter.notifyDataSetChanged()
    }
    // A stored index past the end of the list, or -1, is reset to 0 before the next chapter is
    // chosen. For example, with 3 chapters and a stored 5, loading starts at 0 with chapters[1].
    if (chapters.size <= historyFile.averageSpeed) historyFile.averageSpeed = 0
    if (historyFile.averageSpeed == -1) historyFile.averageSpeed = 0
    val nextPair = if (chapters.size - 1 > historyFile.averageSpeed) chapters[historyFile.averageSpeed + 1] as StoryChapterItem else null
    activity.viewModel.loadPages(book.fictionId, adapter.pageWidth, adapter.pageHeight, nextPair, historyFile.averageSpeed, historyFile.state, 0)
}
