package app.bookmark

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.x.secret.browser.R

class FolderListAdapter() : com.chad.library.adapter4.BaseQuickAdapter<BookmarkItem, FolderViewHolder2>() {

    /** The folder list of a screen (the folder picker passes itself). */
    constructor(owner: Any) : this()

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
