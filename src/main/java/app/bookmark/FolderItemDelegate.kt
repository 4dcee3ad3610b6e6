/*
 * Inflates a bookmark row and binds one BookmarkItem into it, styling folders and ordinary
 * bookmarks differently. Folders get the fixed folder drawable, border width 0, no favicon and a
 * bold title. Other bookmarks get border width 1, a favicon and an icon loaded through the
 * adapter's bindIcon. The adapter's selectable flag decides whether iconView or labelView is
 * visible.
 */
package app.bookmark

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ItemDelegate
import app.ui.binding.RelativeHeaderBinding
import com.x.secret.browser.R
import com.x.secret.browser.ui.navigation.RandomImageView

/**
 * 收藏夹列表中的文件夹或书签
 */
class FolderItemDelegate(private val adapter: BookmarkListAdapter) : ItemDelegate {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.relative_header, parent, false)
        return FolderViewHolder(RelativeHeaderBinding.bindBookmarkRow(view))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, realItem: Any?) {
        val holder = holder as FolderViewHolder
        // A null item returns early, so a recycled holder keeps whatever it showed before.
        val item = realItem as BookmarkItem?
        item ?: return
        val bookmark = item.bookmark
        holder.binding.run {
            // Both branches set the border, favicon flag, type and typeface every time, because a
            // recycled holder may still carry the other branch's settings.
            if (bookmark.type == BookmarkType.FOLDER) {
                valueView.apply {
                    this as RandomImageView
                    setBorderW(0)
                    enableFavicon = false
                    setType(false)
                    setImageResource(R.drawable.nav_folder)
                }
                (actionView as android.widget.TextView).typeface = Typeface.DEFAULT_BOLD
            } else {
                valueView.apply {
                    this as RandomImageView
                    setBorderW(1)
                    enableFavicon = true
                    setType(true)
                    adapter.bindIcon(this,bookmark)
                }
                (actionView as android.widget.TextView).typeface = Typeface.DEFAULT
            }

            // In selection mode iconView is shown and its selected state follows item.isSelect.
            // Otherwise it is hidden and labelView takes its place.
            iconView.apply {
                this as AppCompatImageView
                isVisible = adapter.selectable
                isSelected = item.isSelect
            }
            labelView.apply {
                this as AppCompatImageView
                isVisible = !adapter.selectable
            }

            (actionView as android.widget.TextView).text = bookmark.name
        }
    }

}
