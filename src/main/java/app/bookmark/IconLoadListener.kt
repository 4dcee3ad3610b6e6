package app.bookmark

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import app.core4.HistoryBean
import app.ui.binding.RelativeHeaderBinding
import imageengine.GlideException
import imagerequest.RequestListener
import imagesource.DataSource
import imagetarget.Target2

class IconLoadListener(val adapter: BookmarkItemAdapter, val binding: RelativeHeaderBinding, val bean: HistoryBean, val gradientDrawable: GradientDrawable) : RequestListener<Drawable> {

    override fun onLoadFailed(glideException: GlideException?, target: Target2) {
        BookmarkItemAdapter.Companion.bindFallbackIcon(adapter, binding, bean, gradientDrawable)
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target2?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ) {
    }
}
