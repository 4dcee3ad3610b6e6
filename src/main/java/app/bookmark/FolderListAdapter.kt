package app.bookmark

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.x.secret.browser.R
import com.x.secret.browser.ui.bookmark.SelectBookmarkFolderActivity
import kotlinx.coroutines.launch

class FolderListAdapter() : com.chad.library.adapter4.BaseQuickAdapter<BookmarkItem, FolderViewHolder2>() {

    /**
     * The folder list of the folder picker: a tap picks that folder (its id and name become the
     * picker's bookmarkId and folderName, and only its row shows selected), and the picker ends
     * with it (selectFolder).
     */
    constructor(owner: SelectBookmarkFolderActivity) : this() {
        setOnItemClickListener { _, _, position ->
            val picked = getItem(position) ?: return@setOnItemClickListener
            owner.bookmarkId = picked.bookmark.uuid
            owner.folderName = picked.bookmark.name
            items.forEach { it.isSelect = it === picked }
            notifyDataSetChanged()
            owner.lifecycleScope.launch { owner.selectFolder() }
        }
    }

    override fun onBindViewHolder(
        holder: FolderViewHolder2,
        position: Int,
        data: BookmarkItem?
    ) {
        val itemholder = holder

        // Reads getItem(position) rather than data. A null item leaves the row as it was.
        val item = getItem(position) ?: return

        val bookmark = item.bookmark
        // uuid "0" marks the synthetic root from BookmarkFolderLoader. The root shows no folder
        // icon.
        val isRootFolder = bookmark.uuid == "0"

        val b = itemholder.b

        b.ivStart.visibility = if (isRootFolder) View.GONE else View.VISIBLE
        b.ivStart.setImageResource(R.drawable.ic_bookmark_folder_default)

        (b.footerView as android.widget.TextView).text = bookmark.name
        // The selection state drives the image view's selected drawable.
        b.listView.isSelected = item.isSelect
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): FolderViewHolder2 {
        return FolderViewHolder2(parent)
    }
}
