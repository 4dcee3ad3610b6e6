/*
 * Glide listener that fades the weather activity's background image to full opacity over 500 ms
 * once a drawable request ends. onResourceReady and onLoadFailed both start the same alpha
 * animation on the bound backgroundImage for every kind value. Both return false, so Glide still
 * runs its own handling, such as putting the drawable on the target.
 */
package app.weather

import android.graphics.drawable.Drawable
import com.x.secret.browser.ui.weather.WeatherActivity
import com.x.secret.browser.ui.weather.binding
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException

class FadeInImageListener(
    val activity: WeatherActivity,
    val kind: Int
) : RequestListener<Drawable> {

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        when (kind) {
            0 -> fadeInResource(resource as Drawable, model, dataSource)
            else -> fadeInResource(resource as Drawable, model, dataSource)
        }
        // Returning false lets Glide deliver the drawable to the target as usual, so the image is
        // set while the fade runs.
        return false
    }

    fun fadeInResource(drawable: Drawable, model: Any, dataSource: DataSource): Boolean {
        when (kind) {
            0 -> {
                // animate() starts on the next frame without an explicit start(), so setting the
                // duration is enough to run it.
                WeatherActivity.binding(activity).backgroundImage.animate().alpha(1.0f).setDuration(500)
            }

            else -> {
                WeatherActivity.binding(activity).backgroundImage.animate().alpha(1.0f).setDuration(500)
            }
        }
        // onResourceReady discards this result.
        return false
    }

    /**
     * onLoadFailed runs the same 500 ms fade to alpha 1 as onResourceReady, so the background image ends fully opaque after
     * either callback.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        when (kind) {
            0 -> {
                WeatherActivity.binding(activity).backgroundImage.animate().alpha(1.0f).setDuration(500)
            }

            else -> {
                WeatherActivity.binding(activity).backgroundImage.animate().alpha(1.0f).setDuration(500)
            }
        }
        return false
    }
}
