package app.flows

import androidx.datastore.preferences.core.stringPreferencesKey
import app.core4.Countable
import app.download2.DownloadAdapter
import app.sync.LoginViewModel
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.x.secret.browser.ui.download.DownloadTabFragment
import kotlinx.coroutines.Job

/** The id read from the preferences store; null while none is stored. */
data class StoredId(val id: String?)

/** Keys of the preferences store. */
object ConfigKeys {
    val ID = stringPreferencesKey("id")
}

/** The row type of a Files tab list item: its count(). */
val Countable.type: Int get() = count()

// The Files tab's fields under the names FlowEmitter (kind 1) uses
var DownloadTabFragment.lastStats: Triple<*, *, *>?
    get() = pendingState
    set(value) { pendingState = value }
val DownloadTabFragment.adapter: DownloadAdapter? get() = contentAdapter
val DownloadTabFragment.loadStateHelper: QuickAdapterHelper? get() = concatAdapter
var DownloadTabFragment.pendingLoad: Job?
    get() = loadJob
    set(value) { loadJob = value }

/** Segment sizes of the storage bar. */
val DownloadAdapter.pieData: ArrayList<Number> get() = sizes
/** Per-category file counts of the header. */
val DownloadAdapter.categoryData: ArrayList<Number> get() = categoryCounts

/** Sets the footer (trailing) load state. */
fun QuickAdapterHelper.setLoadState(state: LoadState) { trailingLoadState = state }

/** Whether a history entry reads as a web address (it then gets the link icon). */
fun app.core.UrlUtils.isUrl(text: String?): Boolean =
    !text.isNullOrEmpty() && android.util.Patterns.WEB_URL.matcher(text).matches()

// LoginViewModel's callbacks and Google helper under the names the logout collector (kind 4) uses
val LoginViewModel.googleHelper get() = signInClient
val LoginViewModel.onLoginChanged: ((Boolean) -> Unit)? get() = onResult
val LoginViewModel.onLoggedOut: (() -> Unit)? get() = onDismiss

/** Deletes every bookmark of the user [uin] (the account's local data is dropped with it). */
fun app.core4.BookmarkDao.deleteByOwner(uin: Long): Int {
    database.assertNotSuspendingTransaction()
    val statement = database.compileStatement("DELETE FROM bookmark_bean WHERE uin = ?")
    statement.bindLong(1, uin)
    database.beginTransaction()
    try {
        val count = statement.executeUpdateDelete()
        database.setTransactionSuccessful()
        return count
    } finally {
        database.endTransaction()
        statement.close()
    }
}
