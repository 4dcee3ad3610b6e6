/*
 * Handles an image load for a list row: a successful load sets a fixed background on the
 * container, and a failed one swaps the tab and image views for the title's first character.
 */
package app.navigation

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class LetterAvatarListener(val title: String, val holder: RecyclerView.ViewHolder) :
    RequestListener<Drawable> {
    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        // This cast throws unless the holder given at construction is an ItemViewHolder.
        val itemHolder = holder as ItemViewHolder
        (itemHolder.binding.containerLayout as FrameLayout).setBackgroundResource(2131100582)
        // Returning false leaves the library to set the loaded image on the target as usual.
        return false
    }

    override fun onLoadFailed(exception: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        // show the first letter of the title instead of the image
        val tab: String = title.take(1)
        val itemHolder = holder as ItemViewHolder
        (itemHolder.binding.tabView as AppCompatTextView).visibility = View.GONE
        itemHolder.binding.titleView.visibility = View.VISIBLE
        (itemHolder.binding.avatarView as ShapeableImageView).visibility = View.GONE
        itemHolder.binding.titleView.text = tab
        // Returning false does not consume the failure, so the target's usual error handling still
        // runs.
        return false
    }
}
