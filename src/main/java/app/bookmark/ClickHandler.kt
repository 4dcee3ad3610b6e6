/*
 * Click handling for the create-folder screen. Kind 0 goes back. Any other kind saves the trimmed
 * text of the name input in a coroutine tied to the activity's lifecycle.
 */
package app.bookmark

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ui.binding.ActivityCreateBookmarkFolderBinding
import com.x.secret.browser.ui.bookmark.CreateBookmarkFolderActivity
import kotlinx.coroutines.launch

class ClickHandler(
    private val activity: CreateBookmarkFolderActivity,
    private val kind: Int
) : (View) -> Unit {

    override fun invoke(view: View) = onClick(view)

    fun onClick(view: View) {

        when (kind) {
            0 -> activity.onBackPressed()
            else -> {
                val b = activity.binding!! as ActivityCreateBookmarkFolderBinding
                // The name is read at click time, before the coroutine starts.
                val name = b.folderNameInput.text.toString().trim()
                activity.lifecycleScope.launch {
                    FolderSaveCoroutine(activity, name).execute()
                }
            }
        }
    }
}
