/*
 * Acts as a one-argument callback that opens a file-browsing screen picked by kind, first asking
 * the fragment's view model to rescan when required. Kind 0 starts RecentFileActivity directly.
 * Every other kind goes through FileCategoryActivity.openCategory with the host activity as the
 * launcher. The fragment is used only for its view model and the activity only to start screens.
 */
package app.download2

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.x.secret.browser.ui.download.DownloadTabFragment
import com.x.secret.browser.ui.file.FileCategoryActivity
import com.x.secret.browser.ui.file.RecentFileActivity

class CategoryNavigationListener(
    private val fragment: DownloadTabFragment,
    private val activity: FragmentActivity,
    private val kind: Int
) : (Boolean) -> Unit {
    /**
     * kind picks the destination. When param is true (storage access was just granted), the
     * files are rescanned before navigating.
     */
    override fun invoke(param: Boolean) {
        // The kind-to-category mapping is not the identity: kind 1 opens category 0, 2 opens 3, 3
        // opens 2, 4 opens 1 and 5 opens 5. Any other value, including a negative one, opens 4.
        val kind = this.kind
        when (kind) {
            0 -> {
                if (param) {
                    fragment.viewModel.refresh(false)
                }
                val ctx: Context = activity
                // The Intent carries no extras, so RecentFileActivity receives no category number,
                // unlike the other branches.
                ctx.startActivity(Intent(ctx, RecentFileActivity::class.java))
            }

            1 -> {
                if (param) {
                    fragment.viewModel.refresh(false)
                }
                FileCategoryActivity.Companion.openCategory(0, activity)
            }

            2 -> {
                if (param) {
                    fragment.viewModel.refresh(false)
                }
                FileCategoryActivity.Companion.openCategory(3, activity)
            }

            3 -> {
                if (param) {
                    fragment.viewModel.refresh(false)
                }
                FileCategoryActivity.Companion.openCategory(2, activity)
            }

            4 -> {
                // Unlike the other kinds, kind 4 always rescans, whatever param is.
                fragment.viewModel.refresh(false)
                FileCategoryActivity.Companion.openCategory(1, activity)
            }

            5 -> {
                if (param) {
                    fragment.viewModel.refresh(false)
                }
                FileCategoryActivity.Companion.openCategory(5, activity)
            }

            else -> {
                if (param) {
                    fragment.viewModel.refresh(false)
                }
                FileCategoryActivity.Companion.openCategory(4, activity)
            }
        }
    }
}
