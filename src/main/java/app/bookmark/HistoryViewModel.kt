package app.bookmark

import androidx.lifecycle.MutableLiveData
import app.core4.BookmarkBean
import app.core4.HistoryDao
import kotlinx.coroutines.CoroutineScope

/** The history page's name for its view model (the bookmark page's second one). */
typealias HistoryViewModel = BookmarkViewModel2

/** The history table; it comes from the view model's second DAO. */
@Suppress("UNCHECKED_CAST")
val BookmarkViewModel2.historyDao: Lazy<HistoryDao>
    get() = folderDao as Lazy<HistoryDao>

/** The loaded history, which the history page observes. */
@Suppress("UNCHECKED_CAST")
val BookmarkViewModel2.historyList: MutableLiveData<Any?>
    get() = bookmarkList as MutableLiveData<Any?>

/** Deletes the stored history of the signed-in user (BookmarkCacheRefresher). */
suspend fun BookmarkViewModel2.clearAllSync() {
    BookmarkCacheRefresher(this, null).invokeSuspend(Unit)
}

/** Stores a bookmark made from a history entry, then runs done on the main thread. */
suspend fun BookmarkViewModel2.addBookmarkSync(bookmark: BookmarkBean, done: () -> Any?) {
    insertBookmark(this, bookmark) { done() }
}

/** Loads the history (hidden entries when isHide) into historyList. */
class LoadHistoryContinuation(
    private val isHide: Boolean,
    private val viewModel: BookmarkViewModel2
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.loadHistory(isHide)
}
