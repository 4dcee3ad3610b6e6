/*
 * Handles RecentFileActivity callbacks by a fixed type. Type 0 goes back. Type 1 shows a received
 * list. Type 2 ends a refresh and shows the view model's current pageState. Any other type asks
 * FileListViewModel to refresh(true). List updates for types 1 and 2 are skipped while the
 * activity is paused.
 */
package app.player

import android.view.View
import app.core3.FileCategoryActivityRef
import app.filetype.FileItem
import app.ui.binding.RecentFileBinding
import com.x.secret.browser.ui.file.RecentFileActivity

class RecentFileCallback(

    private val activity: RecentFileActivity,

    private val type: Int

) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {

        when (type) {
            0 -> {
                (p1 as View)
                activity.onBackPressed()
            }

            // 列表数据接收
            1 -> {
                val list = p1 as ArrayList<FileItem>?
                if (!activity.isPaused) {
                    // If a null list arrives while the activity is not paused, list!! throws.
                    activity.updateList(
                        list = list!!
                    )
                }
            }

            // 刷新回调
            2 -> {
                (p1 as Int?)
                (activity.binding!! as RecentFileBinding)
                    .refreshLayout
                    .isRefreshing = false

                // Reads the list from pageState instead of an argument, so a list skipped while
                // paused appears once a refresh ends. A null pageState changes nothing.
                if (!activity.isPaused) {
                    val list = (activity.viewModel as FileListViewModel)
                        .pageState
                        .value as ArrayList<FileItem>?

                    if (list != null) {
                        activity.updateList(
                            list = list
                        )
                    }
                }
            }

            else -> {
                (p1 as FileCategoryActivityRef)

                (activity.viewModel as FileListViewModel)
                    .refresh(true)
            }
        }
    }
}
