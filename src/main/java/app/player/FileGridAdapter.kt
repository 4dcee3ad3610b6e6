/*
 * Binds FileItem entries into grid cells that show the name, the formatted size and a thumbnail
 * chosen by the item's extension. onBindViewHolder handles three cases: image extensions load the
 * file itself through Glide with rounded corners; video extensions load the file or, for m3u8, a
 * thumbnail that IconCache holds for the parent directory; any other item gets a static file icon
 * with square corners. Cells are FileGridHolder instances made in onCreateViewHolder, and each
 * Glide load is sized to the activity's spacing value.
 */
package app.player

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import app.core.IconCache
import app.filetype.FileItem
import app.filetype.ImageFileCategory
import app.filetype.VideoFileCategory
import app.format.SizeFormatter
import app.ui.binding.RelativeHeaderBinding
import app.context.AppContext
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import com.x.secret.browser.ui.file.FileCategoryActivity
import java.io.File

class FileGridAdapter(val activity: FileCategoryActivity) : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int, obj: Any?) {
        // A null item returns at once, so nothing on the recycled cell is reset for that position.
        val fileItem = obj as FileItem?
        if (fileItem != null) {
            // onCreateViewHolder only ever returns FileGridHolder, so this cast holds for every
            // cell this adapter creates.
            holder as FileGridHolder
            (holder.binding.valueView as TextView).setText(fileItem.name)
            (holder.binding.actionView as TextView).setText(SizeFormatter.formatSize(fileItem.size))
            // panelLayout is the thumbnail target. Every branch below sets both its corner shape
            // and its image, because a recycled cell still carries the previous item's settings.
            val shapeableImageView = holder.binding.panelLayout as ShapeableImageView
            // mimeType holds the bare extension, as FileListViewModel.createItem sets it, so the
            // test is against values like "jpg" rather than MIME strings.
            if (ImageFileCategory.imageExtensions.contains(fileItem.mimeType)) {
                holder.binding.labelView.setVisibility(View.GONE)
                val shapeAppearanceModel = shapeableImageView.getShapeAppearanceModel()
                val shapeAppearanceModelBuilder = ShapeAppearanceModel.Builder(shapeAppearanceModel)
                // iconMargin is 8dp in pixels. The same value is used for the outline's corner
                // size and for the bitmap's RoundedCorners radius, so the clip and the image
                // agree.
                shapeAppearanceModelBuilder.setAllCornerSizes(holder.iconMargin)
                shapeableImageView.setShapeAppearanceModel(shapeAppearanceModelBuilder.build())
                // Glide decodes at spacing by spacing pixels, centre-crops, then rounds the
                // corners; the placeholder shows until the load completes.
                Glide.with(shapeableImageView).load(fileItem.path).override(holder.adapter.activity.spacing, holder.adapter.activity.spacing).placeholder(2131231681).transform(CenterCrop(), RoundedCorners(holder.iconMargin.toInt())).into(shapeableImageView)
            } else if (VideoFileCategory.videoExtensions.contains(fileItem.mimeType)) {
                // labelView is shown only in the video branch; the other two branches hide it.
                holder.binding.labelView.setVisibility(View.VISIBLE)
                val extension = fileItem.mimeType
                // An m3u8 item shows the thumbnail IconCache holds for its parent
                // directory. Otherwise the placeholder is shown.
                if (extension == "m3u8") {
                    val shapeAppearanceModel = shapeableImageView.getShapeAppearanceModel()
                    val shapeAppearanceModelBuilder = ShapeAppearanceModel.Builder(shapeAppearanceModel)
                    shapeAppearanceModelBuilder.setAllCornerSizes(holder.iconMargin)
                    shapeableImageView.setShapeAppearanceModel(shapeAppearanceModelBuilder.build())
                    // getParent is null for a path with no directory part, and then no load or
                    // clear is made for this image.
                    val parent: String? = File(fileItem.path).getParent()
                    if (parent != null) {
                        val adapter: FileGridAdapter = holder.adapter
                        // unit is non-null only when a cached thumbnail load was started; null
                        // sends control to the placeholder fallback below.
                        val unit: Unit?
                        val cached = IconCache.cache.get(parent) as String?
                        if (cached != null) {
                            Glide.with(shapeableImageView).load(cached).override(adapter.activity.spacing, adapter.activity.spacing).placeholder(2131231681).transform(CenterCrop(), RoundedCorners(holder.iconMargin.toInt())).into(shapeableImageView)
                            unit = Unit
                        } else {
                            unit = null
                        }
                        if (unit == null) {
                            // Clearing cancels any pending request on this view, so a late result
                            // from an earlier binding cannot replace the placeholder.
                            Glide.with(shapeableImageView).clear(shapeableImageView)
                            shapeableImageView.setImageResource(2131231681)
                        }
                    }
                } else {
                    // Videos other than m3u8 load straight from their own path, with the same
                    // size, crop and rounding as images.
                    Glide.with(shapeableImageView).load(fileItem.path).override(holder.adapter.activity.spacing, holder.adapter.activity.spacing).placeholder(2131231681).transform(CenterCrop(), RoundedCorners(holder.iconMargin.toInt())).into(shapeableImageView)
                    val shapeAppearanceModel = shapeableImageView.getShapeAppearanceModel()
                    val shapeAppearanceModelBuilder = ShapeAppearanceModel.Builder(shapeAppearanceModel)
                    shapeAppearanceModelBuilder.setAllCornerSizes(holder.iconMargin)
                    shapeableImageView.setShapeAppearanceModel(shapeAppearanceModelBuilder.build())
                }
            } else {
                holder.binding.labelView.setVisibility(View.GONE)
                // The clear comes before setResourceImage so that an image request still running
                // from a previous bind cannot overwrite the icon.
                Glide.with(shapeableImageView).clear(shapeableImageView)
                shapeableImageView.setImageResource(AppContext.getFileIcon(fileItem.mimeType))
                val shapeAppearanceModel = shapeableImageView.getShapeAppearanceModel()
                val shapeAppearanceModelBuilder = ShapeAppearanceModel.Builder(shapeAppearanceModel)
                // Zero corners keep the icon square, undoing rounding that an image or video bind
                // may have left on this recycled view.
                shapeAppearanceModelBuilder.setAllCornerSizes(0.0f)
                shapeableImageView.setShapeAppearanceModel(shapeAppearanceModelBuilder.build())
            }
            // badgeView is hidden only at position 0; every later cell shows it.
            if (i == 0) {
                holder.binding.badgeView.setVisibility(View.GONE)
            } else {
                holder.binding.badgeView.setVisibility(View.VISIBLE)
            }
        }
    }

    override fun onCreateViewHolder(context: Context, viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // Every view type gets the same RelativeHeaderBinding layout; the view type i is not read.
        return FileGridHolder(this, RelativeHeaderBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup))
    }
}
