/*
 * Dispatches item clicks by kind: 0 opens a context menu for a bookmark in a BookmarkFragment, 1
 * opens an options popup for a history entry in a HistoryFragment, and any other kind toggles the
 * clicked position in a NavigationItemView. For bookmarks, the list of menu labels is built first,
 * and that same list is given to both the popup and its dismiss action. Each popup is stored on
 * its fragment once it has been shown.
 */
package app.bookmark

import android.content.pm.ShortcutManager
import android.view.View
import app.core4.HistoryBean
import app.home.search.SearchItem
import app.home.search.SearchPopup
import app.popup2.ListPopup
import com.x.secret.browser.R
import com.x.secret.browser.ui.bookmark.BookmarkFragment
import com.x.secret.browser.ui.bookmark.HistoryFragment
import com.x.secret.browser.ui.navigation.NavigationItemView
import com.chad.library.adapter4.BaseQuickAdapter
import listadapter.OnItemClickListener
import menuaction.BookmarkMenuAction

class ItemClickListener(val target: Any, val kind: Int) : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {

        when (kind) {
            0 -> {
                // ブックマーク項目のメニューを表示する
                val fragment = target as BookmarkFragment
                // Clicks are ignored when the position holds no BookmarkItem or when the item has
                // no bookmark.
                val item = adapter.getItem(position) as BookmarkItem? ?: return
                val bookmark = item.bookmark ?: return

                // Folders get three actions: add, edit and delete. Other bookmarks also get copy
                // and move, which makes five entries. A home-screen shortcut entry is put first,
                // making six, only when the launcher supports pinned shortcuts.
                val popup = if (bookmark.type === BookmarkType.FOLDER) {
                    arrayListOf(
                        *arrayOf(
                            fragment.getString(R.string.label_add_new_url),
                            fragment.getString(R.string.label_edit_bookmark),
                            fragment.getString(R.string.label_delete_bookmark)
                        )
                    )
                } else {
                    val activity = fragment.requireActivity()
                    // getSystemService can return null, so both the null case and
                    // isRequestPinShortcutSupported are checked before the shortcut entry is
                    // offered.
                    val shortcutManager = activity.getSystemService(ShortcutManager::class.java)
                    if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported) {
                        arrayListOf(
                            *arrayOf(
                                fragment.getString(R.string.label_shortcut_home_screen),
                                fragment.getString(R.string.label_add_new_url),
                                fragment.getString(R.string.label_edit_bookmark),
                                fragment.getString(R.string.label_copy_to),
                                fragment.getString(R.string.label_move_to),
                                fragment.getString(R.string.label_delete_bookmark)
                            )
                        )
                    } else {
                        arrayListOf(
                            *arrayOf(
                                fragment.getString(R.string.label_add_new_url),
                                fragment.getString(R.string.label_edit_bookmark),
                                fragment.getString(R.string.label_copy_to),
                                fragment.getString(R.string.label_move_to),
                                fragment.getString(R.string.label_delete_bookmark)
                            )
                        )
                    }
                }

                // If the fragment has no attached context, no popup is built and fragment.popup is
                // set to null.
                val popupMenu2: ListPopup? = fragment.context?.let { context ->
                    val listPopup = ListPopup(context, popup)
                    listPopup.onDismiss = BookmarkMenuAction(listPopup, popup, fragment, bookmark, position)
                    // getLocationOnScreen fills the array as [x, y], so index 1 is the row's top
                    // edge on screen. For example, with heightPixels of 2000, a row at y 1200 is
                    // past 1000 and uses showAt, while a row at y 400 uses showAsDropDown.
                    val viewLocation = IntArray(2)
                    view.getLocationOnScreen(viewLocation)
                    // 画面の下半分にある項目は上側に表示する
                    if (viewLocation[1] > fragment.resources.displayMetrics.heightPixels / 2) {
                        listPopup.showAt(view)
                    } else {
                        listPopup.showAsDropDown(view)
                    }
                    listPopup
                }

                fragment.popup = popupMenu2
            }

            1 -> {
                // 履歴項目のメニューを表示する
                val fragment = target as HistoryFragment
                // The click ends without doing anything when the item is not a HistoryBean or the
                // fragment has no context.
                val item = adapter.getItem(position) as HistoryBean? ?: return

                val context = fragment.context ?: return

                val activity = fragment.requireActivity()
                val shortcutManager = activity.getSystemService(ShortcutManager::class.java)
                // With pinned-shortcut support the list has four entries, with label_move_to
                // third. Otherwise it has three, so the copy-URL entry is at index 3 in one case
                // and index 2 in the other.
                val options = if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported) {
                    arrayListOf(
                        *arrayOf(
                            SearchItem(0, context.getString(R.string.label_add_new_url)),
                            SearchItem(0, context.getString(R.string.label_delete_url)),
                            SearchItem(0, context.getString(R.string.label_move_to)),
                            SearchItem(0, context.getString(R.string.label_copy_url))
                        )
                    )
                } else {
                    arrayListOf(
                        *arrayOf(
                            SearchItem(0, context.getString(R.string.label_add_new_url)),
                            SearchItem(0, context.getString(R.string.label_delete_url)),
                            SearchItem(0, context.getString(R.string.label_copy_url))
                        )
                    )
                }

                // The click listener gets kind 1, the fragment and the clicked bean. The popup is
                // anchored at the clicked view and kept in the fragment's folderDialog field.
                val popup = SearchPopup(context, options, OnSearchItemClickListener(1, fragment, item))
                popup.showAtAnchor(view)
                fragment.folderDialog = popup
            }

            else -> {
                // For any other kind, target is cast to NavigationItemView, and an object of any
                // other type would throw here.
                NavigationItemView.toggleItem(target as NavigationItemView, position)
            }
        }
    }
}
