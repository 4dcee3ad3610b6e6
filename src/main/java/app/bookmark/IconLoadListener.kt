/*
 * Glide listener for one row icon load. It holds the row's binding, bean and background drawable
 * so that a failed load can switch the row to its text fallback through bindFallbackIcon. Both
 * callbacks return false, so Glide still hands the error drawable or the loaded image to the
 * target itself.
 */
package app.bookmark

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import app.core4.HistoryBean
import app.ui.binding.RelativeHeaderBinding
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.target.Target

class IconLoadListener(val adapter: BookmarkItemAdapter, val binding: RelativeHeaderBinding, val bean: HistoryBean, val gradientDrawable: GradientDrawable) : RequestListener<Drawable> {

    override fun onLoadFailed(glideException: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        BookmarkItemAdapter.Companion.bindFallbackIcon(adapter, binding, bean, gradientDrawable)
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }
}
