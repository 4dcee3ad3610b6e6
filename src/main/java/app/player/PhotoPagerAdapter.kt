/*
 * Shows File items one per page in BrowsePhotoActivity, loading each into a PhotoView with Glide.
 * The decode size is held to the pager's size. Tapping any photo toggles the activity's title bar.
 */
package app.player

import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.viewholder.QuickViewHolder
import app.ui.binding.BrowsePhotoBinding
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.x.secret.browser.R
import com.x.secret.browser.ui.file.BrowsePhotoActivity
import java.io.File

class PhotoPagerAdapter(

    val activity: BrowsePhotoActivity

) : com.chad.library.adapter4.BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {

    /**
     * Target size for Glide. It stays 0 until the first bind, then takes the pager's width and
     * height once and keeps them for later binds.
     */
    var photoWidth = 0
    var photoHeight = 0

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: Any?
    ) {
        holder as QuickViewHolder

        item as File?

        if (photoWidth == 0) {
            val binding = activity.binding!! as BrowsePhotoBinding

            photoWidth = binding.pager.width
            photoHeight = binding.pager.height
        }

        // override caps the decoded bitmap at the pager's size, so large photos are downscaled
        // rather than loaded at full resolution.
        Glide.with(context)
            .load(
                item?.let {
                    Uri.fromFile(it)
                }
            )
            .override(
                photoWidth,
                photoHeight
            )
            .into(holder.getView<ImageView>(R.id.photoView))
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        // Each holder inflates view_browse_photo_item. The tap listener is attached once here, not
        // on every bind.
        val holder = QuickViewHolder(
            R.layout.view_browse_photo_item,
            parent
        )

        holder.itemView.findViewById<PhotoView>(R.id.photoView)
            .setOnPhotoTapListener { _, _, _ ->
                // A tap on the photo shows or hides the title bar.
                val title = (activity.binding!! as BrowsePhotoBinding).clTitle
                title.visibility = if (title.visibility == android.view.View.VISIBLE) android.view.View.GONE else android.view.View.VISIBLE
            }

        return holder
    }
}
