/*
 * Marks a bookmark deleted, writes it through the bookmark DAO on the calling thread, then
 * launches a navigation refresh in the app scope.
 */
package app.browser.ui

import com.x.secret.browser.db.BrowserDB
import app.core4.BookmarkBean
import kotlinx.coroutines.launch
import app.coroutines.CoroutineScopes

class MarkExistTask(private val bookmark: BookmarkBean) {

  fun run() {
    bookmark.markDeleted()
    BrowserDB.getDatabase().bookmarkDao().update(bookmark)
    CoroutineScopes.appScope().launch { NavigationUpdateTask().run() }
  }
}
