/*
 * Handles one pick in a bookmark row's popup menu. The popup is closed first. The picked label is
 * then matched against the fragment's localized strings to choose one of six actions. New and
 * edited bookmarks go to BookmarkCreateActivity as Gson JSON through pickFolderLauncher. Copies
 * and moves go to the folder picker through moveLauncher. Delete waits for a confirm dialog.
 */
package menuaction

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.bookmark.BookmarkType
import app.bookmark.RemoveItemAction
import app.core.AuthSyncManager
import app.core.NavigationManager
import app.core2.ShortcutHelper
import app.core4.BookmarkBean
import app.popup2.ListPopup
import com.blankj.utilcode.util.GsonUtils
import com.x.secret.browser.R
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.bookmark.BookmarkCreateActivity
import com.x.secret.browser.ui.bookmark.BookmarkFragment
import com.x.secret.browser.ui.bookmark.selectFolderIntent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The pick in a bookmark row's menu ([entries] are the labels shown in [popup]) for [bookmark], the
 * row at [position] of [fragment]'s list; entries are told apart by their label.
 */
class BookmarkMenuAction(
    private val popup: ListPopup,
    private val entries: List<String>,
    private val fragment: BookmarkFragment,
    private val bookmark: BookmarkBean,
    private val position: Int
) : (View, Int) -> Unit {

    override fun invoke(view: View, index: Int) {
        // Dismissing comes before the attachment checks, so the popup closes even when a detached
        // fragment makes the rest return early.
        popup.dismiss()
        // A fragment that is no longer attached has no activity or context, and the pick is then
        // dropped.
        val activity = fragment.activity ?: return
        val context = fragment.context ?: return
        // getOrNull turns an index outside entries into null, which equals no label, so nothing
        // runs. Branches are compared top to bottom against translated text, so a label equal to
        // two strings takes the first.
        when (entries.getOrNull(index)) {
            fragment.getString(R.string.label_shortcut_home_screen) ->
                ShortcutHelper.requestPinShortcut(activity, bookmark.url, bookmark.name, false)
            fragment.getString(R.string.label_add_new_url) -> {
                // For a folder, a blank URL bookmark is built whose parentId is the folder's uuid.
                // Any other row is handed to NavigationManager with its url and name instead.
                if (bookmark.type == BookmarkType.FOLDER) {
                    // A new bookmark in this folder is filled in on the edit screen; the list
                    // reloads on its result.
                    val blank = BookmarkBean(AuthSyncManager.getUinId(), BookmarkType.URL, "", "", 0, bookmark.uuid)
                    val intent = Intent(context, BookmarkCreateActivity::class.java)
                        .putExtra("intent_bookmark", GsonUtils.getGson().toJson(blank))
                    fragment.pickFolderLauncher.launch(intent)
                } else {
                    NavigationManager.addNavigation(bookmark.url, bookmark.name, null, null, true, 0)
                }
            }
            // Editing sends the bookmark itself, not a copy, to the same screen and launcher that
            // new bookmarks use.
            fragment.getString(R.string.label_edit_bookmark) -> {
                val intent = Intent(context, BookmarkCreateActivity::class.java)
                    .putExtra("intent_bookmark", GsonUtils.getGson().toJson(bookmark))
                fragment.pickFolderLauncher.launch(intent)
            }
            fragment.getString(R.string.label_copy_to) -> {
                // The copy is stored first, then the folder picker moves the copy.
                val copy = BookmarkBean(
                    AuthSyncManager.getUinId(), bookmark.type, bookmark.name, bookmark.url,
                    bookmark.iconBgColor, bookmark.parentId
                )
                // The insert runs on the IO dispatcher. Only after it returns does the block go on
                // to open the picker, so the picker is given a row that is already stored.
                fragment.lifecycleScope.launch {
                    withContext(Dispatchers.IO) { BrowserDB.getInstance().bookmarkDao().insert(copy) }
                    fragment.moveLauncher.launch(selectFolderIntent(context, listOf(copy), fragment.parentId, 0))
                }
            }
            // Moving hands the original bookmark to the same picker that copying uses.
            // fragment.parentId is the folder the list shows.
            fragment.getString(R.string.label_move_to) ->
                fragment.moveLauncher.launch(selectFolderIntent(context, listOf(bookmark), fragment.parentId, 0))
            fragment.getString(R.string.label_delete_bookmark) -> {
                // The removal is built up front from the row's position, but it only runs from the
                // confirm dialog's callback. The dialog is titled with the delete label and shows
                // the bookmark's name.
                val delete = RemoveItemAction(position, fragment, bookmark, 0)
                fragment.showConfirmDialog(
                    fragment.getString(R.string.label_delete_bookmark), bookmark.name
                ) { delete.invoke() }
            }
        }
    }
}
