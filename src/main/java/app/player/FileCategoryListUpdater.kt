/*
 * For each file list it receives, this installs a new adapter on FileCategoryActivity's
 * RecyclerView, submits the list and passes its size to updateView. Category types 0 and 1 get
 * FileMediaAdapter and others get FileGridAdapter.
 */
package app.player

import app.filetype.FileItem
import com.x.secret.browser.ui.file.FileCategoryActivity

class FileCategoryListUpdater(
    private val activity: FileCategoryActivity
) : (Any?) -> Unit {

    override fun invoke(
        p1: Any?
    ) {
        p1 as ArrayList<FileItem>

        val adapter: com.chad.library.adapter4.BaseQuickAdapter<*, *>

        val categoryType = activity.categoryType

        if (categoryType == 0
            || categoryType == 1
        ) {
            adapter = FileMediaAdapter(activity)

            activity.binding.recyclerView.adapter = adapter

        } else {
            adapter = FileGridAdapter(activity)

            activity.binding.recyclerView.adapter = adapter
        }

        adapter.submitList(p1)

        FileCategoryActivity.updateView(activity, p1.size)

        // While MediaFileCache is scanning, pull-to-refresh is enabled and spinning. Otherwise it
        // is stopped and disabled.
        if (MediaFileCache.isScanning) {

            activity.binding.refreshLayout.isEnabled = true

            activity.binding.refreshLayout.isRefreshing = true

        } else {
            activity.binding.refreshLayout.isRefreshing = false

            activity.binding.refreshLayout.isEnabled = false
        }
    }
}
