package app.result

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import app.bookmark.BookmarkFolderLoader
import com.x.secret.browser.ui.bookmark.SelectBookmarkFolderActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Activity results of the bookmark screens. Kind 2: a folder was created from the folder picker,
 * so the picker loads its folders again.
 */
class CompleteListener(private val target: Any?, private val kind: Int) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        when (kind) {
            2 -> {
                if ((result as ActivityResult).resultCode != Activity.RESULT_OK) return
                val activity = target as SelectBookmarkFolderActivity
                activity.lifecycleScope.launch(Dispatchers.IO) { BookmarkFolderLoader(activity).execute() }
            }
            else -> throw IllegalArgumentException("Unknown result kind $kind")
        }
    }
}
