/*
 * Sets each news item's read flag to whether the news DAO holds a row for its id, then sends the
 * changed adapter positions to NotifyItemsCoroutine on the main thread. BookmarkSyncCoroutine
 * wraps this as a block for launch.
 */
package app.browser.news

import app.core4.NewsEntity
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.news.NewsItemFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun bookmarkSync(fragment: NewsItemFragment) {
    val updatedIds = ArrayList<Int>()
    val newsItems = fragment.adapter!!.items
    newsItems.forEachIndexed { index, value ->
        if (value is NewsEntity) {
            val currentItem = value as NewsEntity
            val newsId = currentItem.newsId
            val dao = BrowserDB.getInstance().newsDao()
            val bmIdValue = dao.findById(newsId)
            // An item counts as read exactly when findById returns a row. For example, a row for
            // id 42 turns isRead on, and no row turns it off.
            val shouldBeRead = bmIdValue != null
            val isMismatch = currentItem.isRead != shouldBeRead
            if (isMismatch) {
                currentItem.isRead = shouldBeRead
                updatedIds.add(index)
            }
        }
    }
    val shouldNotify = updatedIds.isNotEmpty()
    // When no flag changed, no thread switch and no notification happen.
    if (shouldNotify) {
        withContext(Dispatchers.Main) {
            NotifyItemsCoroutine(updatedIds, fragment, null).invokeSuspend(Unit)
        }
    }
}

/** The coroutine body NewsItemFragment starts with launch(block = BookmarkSyncCoroutine(this)). */
fun BookmarkSyncCoroutine(fragment: NewsItemFragment): suspend CoroutineScope.() -> Unit = {
    bookmarkSync(fragment)
}
