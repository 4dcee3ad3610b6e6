/*
 * Lists recent files for RecentFileActivity. Each row shows the name, the formatted size, a badge
 * and a picture. The view type comes from each item's Countable count, but every type gets the
 * same FileListHolder over RelativeHeaderBinding. The picture depends on the item's extension:
 * images load the file itself, videos load the file or, for m3u8, an icon cached for its folder,
 * and everything else shows a static type icon. Thumbnail size and corner radius come from the
 * activity through the holder's adapter.
 */
package app.player

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.context.AppContext
import app.core.IconCache
import app.core4.Countable
import app.filetype.FileItem
import app.filetype.ImageFileCategory
import app.filetype.VideoFileCategory
import app.format.SizeFormatter
import app.ui.binding.RelativeHeaderBinding
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.x.secret.browser.R
import com.x.secret.browser.ui.file.RecentFileActivity
import java.io.File

class RecentFileAdapter(
    val activity: RecentFileActivity
) : com.chad.library.adapter4.BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {

    override fun getItemViewType(
        position: Int,
        list: List<Any>
    ): Int {
        // Every list item must implement Countable or this cast throws. Its count becomes the view
        // type.
        val item = list[position] as Countable
        return item.count()
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: Any?
    ) {
        // Rows for null or non-FileItem items are left untouched.
        item ?: return

        val item = item as? FileItem ?: return

        // This cast holds because onCreateViewHolder always returns a FileListHolder.
        val viewHolder = holder as FileListHolder
        val binding = (viewHolder).binding

        val adapter = viewHolder.adapter

        // The badge is hidden only for the first row: position 0 has none, and positions 1 and up
        // show it.
        if (position == 0) {
            binding.badgeView.visibility = View.GONE
        } else {
            binding.badgeView.visibility = View.VISIBLE
        }

        (binding.valueView as TextView).text = item.name

        (binding.actionView as TextView).text = SizeFormatter.format(item.size)

        val labelView = binding.labelView

        // The row's picture (panelLayout, as in FileGridAdapter); iconView is its more button.
        val icon = binding.panelLayout as ShapeableImageView

        // mimeType is matched against extension sets and compared with "m3u8", so it holds an
        // extension rather than a MIME type string.
        if (ImageFileCategory.category.contains(item.mimeType)) {

            (labelView as AppCompatImageView).visibility = View.GONE

            // Image rows are rounded twice, on the view's shape and by the RoundedCorners
            // transform, both using cornerRadius.
            icon.shapeAppearanceModel = icon.shapeAppearanceModel.toBuilder()
                .setAllCornerSizes(adapter.activity.cornerRadius)
                .build()

            // Thumbnails decode at spacing by spacing and are center-cropped. The placeholder
            // shows until the load finishes.
            Glide.with(icon)
                .load(item.path)
                .override(
                    adapter.activity.spacing,
                    adapter.activity.spacing
                )
                .placeholder(
                    R.drawable.placeholder_icon
                )
                .transform(
                    com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                    com.bumptech.glide.load.resource.bitmap.RoundedCorners(
                        adapter.activity.cornerRadius.toInt()
                    )
                )
                .into(icon)

        } else if (VideoFileCategory.videoExtensions.contains(item.mimeType)) {

            (labelView as AppCompatImageView).visibility = View.VISIBLE

            // m3u8 thumbnails come from IconCache, keyed by the playlist's parent folder. For
            // example, /a/b/index.m3u8 looks up /a/b.
            if (item.mimeType == "m3u8") {

                val parent = File(item.path).parent

                // If the path has no parent or nothing is cached for it, the fixed movie
                // placeholder is used instead.
                if (parent != null && IconCache.iconsByUrl[parent] != null) {

                    Glide.with(icon)
                        .load(IconCache.iconsByUrl[parent])
                        .override(
                            adapter.activity.spacing,
                            adapter.activity.spacing
                        )
                        .placeholder(
                            R.drawable.placeholder_movie
                        )
                        .transform(
                            com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                            com.bumptech.glide.load.resource.bitmap.RoundedCorners(
                                adapter.activity.cornerRadius.toInt()
                            )
                        )
                        .into(icon)

                } else {
                    // Clearing first cancels any Glide load still pending on this recycled view,
                    // so it cannot replace the placeholder later.
                    Glide.with(icon).clear(icon)
                    icon.setImageResource(R.drawable.placeholder_movie)
                }

            } else {
                Glide.with(icon)
                    .load(item.path)
                    .override(
                        adapter.activity.spacing,
                        adapter.activity.spacing
                    )
                    .placeholder(
                        R.drawable.placeholder_movie
                    )
                    .transform(
                        com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        com.bumptech.glide.load.resource.bitmap.RoundedCorners(
                            adapter.activity.cornerRadius.toInt()
                        )
                    )
                    .into(icon)
            }

            // Video rows get rounded view corners in every branch, including when only the
            // placeholder is set.
            icon.shapeAppearanceModel = icon.shapeAppearanceModel.toBuilder()
                .setAllCornerSizes(adapter.activity.cornerRadius)
                .build()

        } else {
            (labelView as AppCompatImageView).visibility = View.GONE

            // Same clear as for m3u8 before setting the static icon that getFileIcon picks for the
            // extension.
            Glide.with(icon).clear(icon)
            icon.setImageResource(AppContext.getFileIcon(item.mimeType))

            // Type icons get square corners, which resets any radius left on the view by a
            // recycled image or video row.
            icon.shapeAppearanceModel = icon.shapeAppearanceModel.toBuilder()
                .setAllCornerSizes(0F)
                .build()
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The holder keeps this adapter so onBindViewHolder can reach the activity's spacing and
        // cornerRadius.
        return FileListHolder(
            adapter = this,
            binding = RelativeHeaderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent
            )
        )
    }
}
