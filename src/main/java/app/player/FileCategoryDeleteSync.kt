/*
 * When an ItemHolder event arrives, this removes those files from FileCategoryActivity's list by
 * matching paths. It then redraws the list and passes the new item count to updateView. Category
 * types 0 and 1 are cast to FileMediaAdapter and all others to FileGridAdapter. This is the same
 * split FileCategoryListUpdater uses to install the adapter, so the cast matches what is on the
 * RecyclerView.
 */
package app.player

import app.filetype.FileItem
import app.ui.binding.FileCategoryBinding
import com.x.secret.browser.ui.file.FileCategoryActivity
import model.ItemHolder

class FileCategoryDeleteSync(

    private val activity: FileCategoryActivity

) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {

        val event = p1 as ItemHolder

        val categoryType = activity.categoryType

        if (categoryType == 0 || categoryType == 1) {
            val mediaAdapter = (activity
                .binding!! as FileCategoryBinding)
                .recyclerView
                .adapter as FileMediaAdapter

            for (removed in event.items as List<FileItem>) {
                // For each deleted file, only the first existing entry with the same path is
                // removed. Any later entry with that path stays.
                loop2@ for (existing in mediaAdapter.items as List<FileItem>) {
                    if (existing.path == removed.path) {
                        val index = mediaAdapter.items.indexOf(existing)

                        if (index == -1) {
                            break@loop2
                        }

                        mediaAdapter.removeAt(index)

                        // The loop breaks right after removeAt, so the iteration never continues
                        // over a list whose size just changed.
                        break@loop2
                    }
                }
            }

            // A single notifyDataSetChanged after all removals redraws the whole list once.
            mediaAdapter.notifyDataSetChanged()

        } else {
            val gridAdapter = (activity
                .binding!! as FileCategoryBinding)
                .recyclerView
                .adapter as FileGridAdapter

            for (removed in event.items as List<FileItem>) {
                loop2@ for (existing in gridAdapter.items as List<FileItem>) {
                    if (existing.path == removed.path) {
                        val index = gridAdapter.items.indexOf(existing)

                        if (index == -1) {
                            break@loop2
                        }

                        gridAdapter.removeAt(index)

                        break@loop2
                    }
                }
            }

            gridAdapter.notifyDataSetChanged()
        }

        // The adapter is read again so updateView gets the count after removal. If no adapter is
        // attached, it gets 0.
        val adapter = (activity.binding!! as FileCategoryBinding).recyclerView.adapter

        FileCategoryActivity.updateView(
            activity,
            adapter?.itemCount ?: 0
        )
    }
}
