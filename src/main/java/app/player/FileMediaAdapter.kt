/*
 * Binds image and video FileItems into square thumbnail cells whose size is a quarter of the
 * screen width. onBindViewHolder chooses by the item's category type. Videos load the file, or for
 * m3u8 a thumbnail that IconCache holds for the parent directory, and they show the secondView
 * overlay. Images load the file and hide that overlay, and other items are left untouched.
 * onCreateViewHolder inflates the cell, finds its two image views, wraps them in a
 * MultiTypeBinding for FileMediaHolder, and throws if either view is missing.
 */
package app.player

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import app.core.IconCache
import app.download.ViewFinder
import app.filetype.FileItem
import app.filetype.ImageFileCategory
import app.filetype.VideoFileCategory
import app.ui.binding.MultiTypeBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.x.secret.browser.ui.file.FileCategoryActivity
import java.io.File

class FileMediaAdapter(val activity: FileCategoryActivity) : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {

    /**
     * This comes from the system display width and is computed once per adapter; for example,
     * 1080px wide gives 270px thumbnails.
     */
    val thumbSize = (Resources.getSystem().getDisplayMetrics().widthPixels / 4)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int, obj: Any?) {
        val fileItem = obj as FileItem?
        if (fileItem != null) {
            holder as FileMediaHolder
            val adapter: FileMediaAdapter = holder.adapter
            val binding: MultiTypeBinding = holder.binding
            // The case is picked by the item's class here, while FileGridAdapter tests the
            // extension against lists.
            if (fileItem is VideoFileCategory) {
                // An m3u8 shows the thumbnail IconCache holds for its parent directory, else the
                // placeholder.
                if (fileItem.mimeType == "m3u8") {
                    // A path with no directory part skips both the load and the clear for this
                    // cell.
                    val parent: String? = File(fileItem.path).getParent()
                    if (parent != null) {
                        val unit: Unit?
                        val cached = IconCache.cache.get(parent) as String?
                        if (cached != null) {
                            val mediaView = binding.firstView as AppCompatImageView
                            // Only a centre-crop at thumbSize square is applied; there is no
                            // corner rounding, unlike the grid cells.
                            Glide.with(mediaView).load(cached).override(adapter.thumbSize, adapter.thumbSize).placeholder(2131231681).transform(CenterCrop()).into(mediaView)
                            unit = Unit
                        } else {
                            val mediaView = binding.firstView as AppCompatImageView
                            // Clearing cancels any pending request on this recycled view before
                            // the placeholder is set.
                            Glide.with(mediaView).clear(mediaView)
                            mediaView.setImageResource(2131231681)
                            unit = null
                        }
                    }
                } else {
                    // Glide is tied to the adapter's context here rather than to the target view.
                    Glide.with(adapter.context).load(fileItem.path).override(adapter.thumbSize, adapter.thumbSize).placeholder(2131231681).transform(CenterCrop()).into(binding.firstView as AppCompatImageView)
                }
                (binding.secondView as AppCompatImageView).setVisibility(View.VISIBLE)
                return
            }
            if (fileItem is ImageFileCategory) {
                Glide.with(adapter.context).load(fileItem.path).override(adapter.thumbSize, adapter.thumbSize).placeholder(2131231681).transform(CenterCrop()).into(binding.firstView as AppCompatImageView)
                (binding.secondView as AppCompatImageView).setVisibility(View.GONE)
                return
            }
            // An item that is neither video nor image returns with the cell unchanged.
            return
        }
        return
    }

    override fun onCreateViewHolder(context: Context, viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        val inflate: View = LayoutInflater.from(viewGroup.context).inflate(2131559134, viewGroup, false)
        // findChildViewById yields null when the view is absent, which leads to the resource-name
        // lookup and the exception below.
        val mediaView: AppCompatImageView? = ViewFinder.findChildViewById(2131363026, inflate) as AppCompatImageView?
        if (mediaView != null) {
            val markView: AppCompatImageView? = ViewFinder.findChildViewById(2131363044, inflate) as AppCompatImageView?
            if (markView != null) {
                return FileMediaHolder(this, MultiTypeBinding(inflate as ConstraintLayout, mediaView, markView, 7))
            }
            // 将缺失的视图ID转换为资源名并抛出异常
            val markResourceName: String = inflate.getResources().getResourceName(2131363044)
            throw NullPointerException("Missing required view with ID: ".plus(markResourceName))
        }
        // 将缺失的视图ID转换为资源名并抛出异常
        val mediaResourceName: String = inflate.getResources().getResourceName(2131363026)
        throw NullPointerException("Missing required view with ID: ".plus(mediaResourceName))
    }
}
