/*
 * Dispatches the bookmark screen's toolbar clicks, one action per kind: back, new folder, clear
 * history, leave edit mode, move the selection, and delete the selection for any kind above 4.
 * invoke only forwards to onClick, so the handler can be passed where a (View) -> Unit listener is
 * expected. The bookmark page is activity.bookmarkFragment, and the second pager page is
 * activity.tabTitlesLazy.value.
 */
package app.bookmark

import android.content.Intent
import android.view.View
import app.core.showToastResId
import app.core4.BookmarkBean
import com.x.secret.browser.ui.bookmark.selectFolderIntent
import app.dialog.ConfirmDialog
import app.download3.ConfirmAction
import com.x.secret.browser.ui.bookmark.BookmarkActivity
import com.x.secret.browser.ui.bookmark.CreateBookmarkFolderActivity

class ToolbarClickHandler(
    val activity: BookmarkActivity,
    val kind: Int
) : Function1<View, Unit> {

    override fun invoke(p1: View) {
        onClick(p1)
    }

    fun onClick(view: View) {
        when (kind) {
            0 -> activity.onBackPressed()
            1 -> {
                val fragment = activity.bookmarkFragment
                // Nothing launches when moveLauncher is null.
                fragment.moveLauncher?.launch(Intent(fragment.context, CreateBookmarkFolderActivity::class.java))
            }
            2 -> {
                val fragment = activity.tabTitlesLazy.value
                val title = fragment.getString(2131821324)
                val content = fragment.getString(2131821714)
                val ok = fragment.getString(2131821201)
                val cancel = fragment.getString(2131821245)
                // The dialog is stored on the fragment before it is shown. The history is cleared on
                // confirm.
                val callback = { HistoryFragmentCallback(fragment, 1).clearHistory() }
                val dialog = ConfirmDialog()
                dialog.setTitleAndDesc(title, content)
                dialog.setButtonTexts(ok, cancel)
                dialog.onConfirm = callback
                fragment.dialogFragment = dialog
                dialog.show(fragment.parentFragmentManager)
            }
            3 -> {
                // This is the same exit the pager listener takes when the page changes while the
                // edit bar is visible.
                BookmarkActivity.toggleEditMode(activity, false)
                activity.bookmarkFragment.setSearchMode(false)
            }
            4 -> {
                val fragment = activity.bookmarkFragment
                // Only non-folder bookmarks are collected, and a single selected folder is enough
                // to abort the whole move.
                val selectedList = arrayListOf<BookmarkBean>()
                var hasFolder = false
                fragment.adapter.items.forEach { item ->
                    if (item.isSelect) {
                        val bookmark = item.bookmark
                        if (bookmark.type == BookmarkType.FOLDER) {
                            hasFolder = true
                        } else {
                            selectedList.add(bookmark)
                        }
                    }
                }
                // The toast needs a context, but the move is abandoned whether or not the toast is
                // shown.
                if (hasFolder) {
                    if (fragment.context != null) {
                        2131821731.showToastResId()
                    }
                    return
                }
                // With no addLauncher registered, the click does nothing.
                val launcher = fragment.addLauncher ?: return
                val context = fragment.context
                val intent = if (context != null) {
                    // The folder-selection intent carries the selected bookmarks and the parentId
                    // of the folder currently shown.
                    selectFolderIntent(context, selectedList, fragment.parentId, 0)
                } else {
                    null
                }
                launcher.launch(intent)
            }
            else -> {
                val fragment = activity.bookmarkFragment
                // Each filter makes one pass over the same adapter items, so every item lands in
                // exactly one of the two lists that ConfirmAction receives.
                val selected = fragment.adapter.items.filter { it.isSelect }
                val unselected = fragment.adapter.items.filter { !it.isSelect }
                // The message resource depends on whether the selection holds any folder; an empty
                // selection picks the second resource.
                val titleRes = if (selected.any { it.bookmark.type == BookmarkType.FOLDER }) 2131821721 else 2131821718
                val dialogTitle = fragment.getString(2131821324)
                val dialogMsg = fragment.getString(titleRes)
                val action = ConfirmAction(fragment, unselected, selected, 1)
                fragment.showConfirmDialog(dialogTitle, dialogMsg, action)
            }
        }
    }
}
