package app.download3

import android.webkit.GeolocationPermissions
import app.bookmark.BookmarkItem
import app.bookmark.BookmarkViewModel
import app.bookmark.LoadBookmarksCoroutine
import app.coroutines.CoroutineScopes
import app.tabs.PermissionResultCallback
import com.hjq.permissions.XXPermissions
import com.x.secret.browser.ui.bookmark.BookmarkFragment
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import kotlinx.coroutines.launch

/**
 * App part of ActionTask, which stays out as a library merge (README): the action a confirm dialog
 * runs. Kind 1 deletes the selected bookmarks of a [BookmarkFragment]; kind 4 asks for the location
 * permission on behalf of a web page.
 */
class ConfirmAction(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
) : () -> Unit {

    // The text argument comes last here and is stored as [first].
    constructor(second: Any?, third: Any?, first: String, kind: Int) : this(first as Any?, second, third, kind)

    override fun invoke() {
        when (this.kind) {
            1 -> {
                val bookmarkFragment = this.first as BookmarkFragment
                // The adapter receives second as given. Only the bookmark of each entry in third
                // is deleted.
                bookmarkFragment.bookmarkAdapter().submitList(this.second as List<BookmarkItem>?)
                val viewModel = bookmarkFragment.viewModel as BookmarkViewModel
                val bookmarks = (this.third as List<BookmarkItem>).map { it.bookmark }
                CoroutineScopes.scope.launch { LoadBookmarksCoroutine(viewModel, bookmarks).run() }
                // A null or empty adapter list leaves edit mode and shows the empty view.
                val items = bookmarkFragment.bookmarkAdapter().items as Collection<*>?
                if (items == null || items.isEmpty()) {
                    bookmarkFragment.setEditMode(false)
                    bookmarkFragment.showEmptyView()
                }
            }
            4 -> {
                // Fine and coarse location are requested together. first is the origin handed to
                // the permission callback along with the WebView callback from third.
                XXPermissions.with((this.second as WebViewTabFragment).activity)
                    .permission("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
                    .request(PermissionResultCallback(0, this.third as GeolocationPermissions.Callback, this.first as String))
            }
        }
    }
}
