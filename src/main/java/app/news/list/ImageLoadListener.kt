/*
 * Glide request listener tied to an ImageViewBinding row. On success it returns false, so Glide
 * still puts the drawable into its target. On failure it hides ivImageWh and also returns false.
 * The mode value picks a branch, but every branch shown behaves the same.
 */
package app.news.list

import android.graphics.drawable.Drawable
import android.view.View
import app.ui.binding.ImageViewBinding
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageLoadListener(val binding : ImageViewBinding, val mode: Int) : RequestListener<Drawable> {
    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        return when (mode) {
            STATE_INVALID -> resolveResource(
                resource,
                model,
                dataSource
            )

            else -> resolveResource(
                resource,
                model,
                dataSource
            )
        }
    }

    /**
     * Returning false leaves Glide to handle the failure on the target, such as showing an error
     * drawable, after ivImageWh is hidden.
     */
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        return when (mode) {
            STATE_INVALID -> {
                binding.ivImageWh.visibility = View.GONE
                false
            }

            else -> {
                binding.ivImageWh.visibility = View.GONE
                false
            }
        }
    }

    companion object {
        const val STATE_INVALID = 0
    }

    /**
     * Returns false for every mode, so the listener never consumes the loaded resource.
     */
    fun resolveResource(
        resource: Drawable,
        model: Any,
        dataSource: DataSource
    ): Boolean {
        return when (mode) {
            STATE_INVALID -> false
            else -> false
        }
    }
}
