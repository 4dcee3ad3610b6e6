package app.navigation

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import datasource.ImageDataSource
import loaderror.ImageLoadException
import request.ImageLoadListener
import target.ImageTarget

class LetterAvatarListener(val title: String, val holder: RecyclerView.ViewHolder) :
    ImageLoadListener<Drawable> {
    /**
     * When the image loads, only the container's background changes. The holder must be an
     * ItemViewHolder.
     */
    override fun onReady(resource: Drawable, model: Any, target: ImageTarget?, dataSource: ImageDataSource, isFirstResource: Boolean) {
        val itemHolder = holder as ItemViewHolder
        (itemHolder.binding.containerLayout as FrameLayout).setBackgroundResource(2131100582)
    }

    /**
     * On failure, the tab view and image view are hidden and the title's first character is shown
     * instead.
     */
    override fun onFailed(exception: ImageLoadException?, target: ImageTarget) {
        // show the first letter of the title instead of the image
        val tab: String = "" + title[0]
        val itemHolder = holder as ItemViewHolder
        (itemHolder.binding.tabView as AppCompatTextView).visibility = View.GONE
        itemHolder.binding.titleView.visibility = View.VISIBLE
        (itemHolder.binding.avatarView as ShapeableImageView).visibility = View.GONE
        itemHolder.binding.titleView.text = tab
    }
}
