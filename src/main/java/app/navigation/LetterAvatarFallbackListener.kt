/*
 * Reacts to an image load for a list row: on success it sets a fixed background on the row's
 * container, and on failure it hides the tab and image views and shows the first letter of the
 * title.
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

class LetterAvatarFallbackListener(val title: String, val holder: RecyclerView.ViewHolder) :
    RequestListener<Drawable> {
    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        // The holder must be an ItemViewHolder, or this cast throws ClassCastException.
        val itemHolder = holder as ItemViewHolder
        (itemHolder.binding.containerLayout as FrameLayout).setBackgroundResource(2131100582)
        // Returning false lets the image library go on to place the loaded image on the target.
        return false
    }

    override fun onLoadFailed(exception: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        // show the first letter of the title instead of the image
        val tab: String = "" + title.take(1)
        val itemHolder = holder as ItemViewHolder
        (itemHolder.binding.tabView as AppCompatTextView).visibility = View.GONE
        itemHolder.binding.titleView.visibility = View.VISIBLE
        (itemHolder.binding.avatarView as ShapeableImageView).visibility = View.GONE
        itemHolder.binding.titleView.text = tab
        // Returning false lets the target's own failure handling, such as an error placeholder,
        // still run.
        return false
    }
}
