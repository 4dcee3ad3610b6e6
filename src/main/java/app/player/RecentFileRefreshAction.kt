/*
 * Removes from the recent-files list each file carried by an ItemHolder event. Each file is found
 * in the RecyclerView's RecentFileAdapter by equality.
 */
package app.player

import app.filetype.FileItem
import app.ui.binding.RecentFileBinding
import com.x.secret.browser.ui.file.RecentFileActivity
import model.ItemHolder

class RecentFileRefreshAction(
    private val activity: RecentFileActivity,
) : (Any?) -> Unit {

    override fun invoke(holder: Any?) {
        val items = (holder as ItemHolder).items as List<FileItem>
        for (item in items) {
            val binding = activity.binding as RecentFileBinding
            val adapter = binding.recyclerView.adapter as RecentFileAdapter
            val index = adapter.items.indexOf(item)
            // Files that are not in the list are skipped. The index is looked up again for each
            // item, so positions already shifted by earlier removals are taken into account.
            if (index == -1) continue

            val binding2 = activity.binding as RecentFileBinding
            val adapter2 = binding2.recyclerView.adapter as RecentFileAdapter
            adapter2.removeAt(index)

            if (index == 0) {
                adapter2.notifyDataSetChanged()
            }
        }
    }
}
