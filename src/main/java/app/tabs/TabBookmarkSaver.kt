package app.tabs

import android.content.Intent
import app.bookmark.BookmarkType
import app.context.AppContext
import app.core.AuthSyncManager
import app.core.BookmarkFolders
import app.core.NavigationManager
import app.core.showToastResId
import app.core4.BookmarkBean
import com.blankj.utilcode.util.GsonUtils
import com.google.android.material.snackbar.Snackbar
import com.x.secret.browser.R
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.bookmark.BookmarkCreateActivity
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * App part of ShowTabSnackbarJob, which stays out as a library merge (README): the page is
 * bookmarked in the current bookmark folder and a snackbar says so, with an action that opens the
 * new bookmark for editing. An entry that already exists ([existing] set) only shows a toast.
 */
suspend fun saveTabBookmark(
    screen: WebViewTabFragment,
    existing: Ref.ObjectRef<BookmarkBean?>,
    tabName: String,
    tabHome: String
) {
    if (screen.isDetached) return
    if (existing.element != null) {
        showToastResId(R.string.tab_name_tip)
        return
    }
    val (folderId, folderName) = BookmarkFolders.getBookmarkFolder()
    val bookmark = BookmarkBean(
        AuthSyncManager.getUserId(),
        BookmarkType.URL,
        tabName,
        tabHome,
        iconBgColor = NavigationManager.getNavColor(AppContext.get()),
        parentId = folderId
    )
    withContext(Dispatchers.IO) {
        BrowserDB.getInstance().bookmarkDao().insert(bookmark)
    }
    val anchor = screen.view ?: return
    Snackbar.make(anchor, screen.getString(R.string.bottom_current_tab_mode_name, folderName), Snackbar.LENGTH_LONG)
        .setActionTextColor(anchor.context.getColor(R.color.colorAccent3))
        .setAction(screen.getString(R.string.ok)) {
            val intent = Intent(screen.context, BookmarkCreateActivity::class.java)
            intent.putExtra("intent_bookmark", GsonUtils.getGson().toJson(bookmark))
            intent.putExtra("intent_bookmark_edit", true)
            screen.startActivity(intent)
        }
        .show()
}
