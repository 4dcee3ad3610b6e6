/*
 * Activity-result callback for a BookmarkFragment. When the launched screen returns result code -1
 * (Activity.RESULT_OK), it reloads the children of the fragment's parentId through
 * BookmarkViewModel. All three kind branches do the same thing, and any other result code, such as
 * a cancel, leaves the list as it is.
 */
package app.bookmark

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.x.secret.browser.ui.bookmark.BookmarkFragment

class FolderResultHandler(val fragment: BookmarkFragment, val kind: Int) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {

        when (kind) {
            0 -> {
                if (result.resultCode == -1) {
                    // parentId is read when the result arrives, so the reload uses the folder the
                    // fragment shows at that moment.
                    BookmarkViewModel.loadChildren(fragment.viewModel, fragment.parentId)
                }
            }
            1 -> {
                if (result.resultCode == -1) {
                    BookmarkViewModel.loadChildren(fragment.viewModel, fragment.parentId)
                }
            }
            else -> {
                if (result.resultCode == -1) {
                    BookmarkViewModel.loadChildren(fragment.viewModel, fragment.parentId)
                }
            }
        }
    }

}
