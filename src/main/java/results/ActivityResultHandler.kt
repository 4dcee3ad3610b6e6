package results

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.ui.binding.ActivityBookmarkCreateBinding
import com.x.secret.browser.ui.bookmark.BookmarkCreateActivity

/**
 * A screen's activity result; kind 1 is the folder picked for the bookmark being edited (the
 * picker returns its id and name as intent_bookmark_id and intent_bookmark_name).
 */
class ActivityResultHandler(private val owner: Any, private val kind: Int) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            1 -> {
                if (result.resultCode != Activity.RESULT_OK) return
                val activity = owner as BookmarkCreateActivity
                val data = result.data ?: return
                val folderId = data.getStringExtra("intent_bookmark_id") ?: return
                activity.bookmark?.parentId = folderId
                val folderName = data.getStringExtra("intent_bookmark_name")
                if (folderName != null) {
                    (activity.binding!! as ActivityBookmarkCreateBinding).tvFolderName.text = folderName
                }
            }
        }
    }
}
