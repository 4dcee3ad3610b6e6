/*
 * A multi-type adapter for bookmarks. Rows of view type 0 are handled by FolderItemDelegate and
 * type 1 by SimpleItemDelegate. GridSpacingHelper(2) is registered as the function that picks each
 * row's type. Icons are drawn as letter images built from IconCache data.
 */
package app.bookmark

import app.core.IconCache
import app.core4.BookmarkBean
import app.layout.GridSpacingHelper
import com.x.secret.browser.ui.navigation.RandomImageView

class BookmarkListAdapter(list: ArrayList<BookmarkItem>) :
    com.chad.library.adapter4.BaseMultiItemAdapter<BookmarkItem>(list) {

    var selectable: Boolean = false

    /** Drops the row at [position] from the list. */
    fun removeItem(position: Int) = removeAt(position)

    init {
        addItemType(0, FolderItemDelegate(this))
        addItemType(1, SimpleItemDelegate(this))
        onItemViewType(GridSpacingHelper(2))
    }

    /** Shows a bookmark's icon (or its letter image) in imageView. */
    fun bindIcon(imageView: android.view.View, itemData: BookmarkBean) =
        bindIcon(this, imageView as RandomImageView, itemData)

    companion object {
        fun bindIcon(adapter: BookmarkListAdapter, imageView: RandomImageView, itemData:
        BookmarkBean) {

            // The icon name is the cached entry's name for the url, or IconCache's icon path when
            // no entry exists. The letter image also uses the bookmark's colour and name.
            val item = IconCache.findEntry(itemData.url)
            val name = item?.name ?: IconCache.getIconPath(itemData.url)

            imageView.loadLetterImage(itemData.iconBgColor, name, itemData.name)
        }
    }
}
