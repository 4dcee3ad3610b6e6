/*
 * Inserts a bookmark through the view model's DAO in the caller's coroutine context, then runs the
 * callback on the main dispatcher.
 */
package app.bookmark

import app.core4.BookmarkBean
import app.core4.BookmarkDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun insertBookmark(viewModel: BookmarkViewModel2, bookmark: BookmarkBean, action: () -> Unit) {
    (viewModel.bookmarkDao.value as BookmarkDao).insert(bookmark)
    withContext(Dispatchers.Main) {
        action()
    }
}
