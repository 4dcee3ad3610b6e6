/*
 * Applies the entered name and url to the activity's bookmark, inserts it, and finishes the screen
 * on Main. In edit mode it also stores the parent folder id and launches a folder sync on the
 * shared scope, which this method does not wait for. With the checkbox selected, the url is also
 * added as a navigation entry. With no bookmark, only the finishing step runs.
 */
package app.bookmark

import app.core.BookmarkFolderSync
import app.core.IconCache
import app.core.KeyValueStore
import app.core.NavigationManager
import app.core.scope
import app.ui.binding.ActivityBookmarkCreateBinding
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.bookmark.BookmarkCreateActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SaveBookmarkCoroutine(
    private val activity: BookmarkCreateActivity,
    private val name: String,
    private val url: String
) {
    suspend fun execute() {
        val bookmark = activity.bookmark
        bookmark?.let {
            it.name = name
            it.url = url
            if (activity.intent.getBooleanExtra("intent_bookmark_edit", false)) {
                val parentId = it.parentId
                KeyValueStore.putValue(parentId, "bookmark_folder_id")
                scope.launch {
                    BookmarkFolderSync().sync(parentId)
                }
            }

            BrowserDB.Companion.getDatabase().getBookmarkDao().insert(it)
            val binding = activity.binding!! as ActivityBookmarkCreateBinding
            if (binding.checkBox.isSelected) {

                val dao = BrowserDB.Companion.getDatabase().getBookmarkDao()
                // The bookmark is read back by url after the insert, so the navigation entry uses
                // the stored icon colour. If the lookup finds nothing, no entry is added.
                val item = dao.findByUrl(it.url)
                if (item != null) {
                    val iconName = IconCache.getIconPath(it.url)
                    NavigationManager.addNavigation(
                        it.url,
                        it.name,
                        iconName,
                        iconName,
                        false,
                        item.iconBgColor
                    )
                }
            }
        }

        withContext(Dispatchers.Main) {
            (FinishBookmarkCreate(activity, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit).invoke(this)
        }
    }
}
