/*
 * Handles clicks on the folder picker's toolbar. Action 0 goes back, and any other value opens the
 * create-folder screen through the activity's launcher.
 */
package app.bookmark

import android.content.Intent
import android.view.View
import com.x.secret.browser.ui.bookmark.CreateBookmarkFolderActivity
import com.x.secret.browser.ui.bookmark.SelectBookmarkFolderActivity

class ToolbarClickHandler2(
    private val activity: SelectBookmarkFolderActivity,
    private val action: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        when(action) {
            0 -> activity.onBackPressed()
            else -> activity.folderPickerLauncher?.launch(Intent(activity, CreateBookmarkFolderActivity::class.java))
        }
    }
}
