/*
 * Handles clicks on the bookmark create screen, and the kind value fixed at construction decides
 * what a click does: 0 goes back, 1 opens the folder picker for the bookmark's current parent, 2
 * and 3 flip the toggle view's selected state, and any other value checks the inputs and then
 * saves. The class is itself a (View) -> Unit, so it can be passed wherever a click lambda is
 * expected, and invoke only forwards to onClick.
 */
package app.bookmark

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.x.secret.browser.ui.bookmark.selectFolderIntent
import com.x.secret.browser.ui.bookmark.BookmarkCreateActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * kind:
 *   0 = 戻る
 *   1 = フォルダ選択画面を開く
 *   2, 3 = 選択状態の切り替え
 *   その他 = 保存
 */
class BookmarkCreateClickHandler(
    val activity: BookmarkCreateActivity,
    val kind: Int
) : (View) -> Unit {

    override fun invoke(view: View) = onClick(view)

    fun onClick(view: View) {
        when (kind) {
            0 -> {
                @Suppress("DEPRECATION")
                activity.onBackPressed()
            }
            1 -> {
                // フォルダ選択画面を開く
                val launcher = activity.folderLauncher ?: return
                // The picker is given an empty parent id when the activity has no bookmark yet.
                val intent = selectFolderIntent(
                    activity, null, activity.bookmark?.parentId ?: "", 1
                )
                launcher.launch(intent)
            }
            2, 3 -> {
                // 選択状態を反転する
                val toggleView = activity.binding.toggleView
                toggleView.isSelected = !activity.binding.toggleView.isSelected
            }
            else -> {
                // 保存
                val name = activity.binding.nameInput.text.toString().trim()
                val url  = activity.binding.urlInput.text.toString().trim()
                // A blank name stops the save without any message. A blank URL stops it only while
                // the URL field is visible, so a hidden URL field lets a row be saved with just a
                // name.
                if (name.isBlank()) return
                if (activity.binding.urlInput.visibility == View.VISIBLE && url.isBlank()) return
                // The save runs on Dispatchers.IO inside the activity's lifecycleScope, so the
                // work is cancelled if that scope ends first.
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    SaveBookmarkCoroutine(activity, name, url).execute()
                }
            }
        }
    }
}
