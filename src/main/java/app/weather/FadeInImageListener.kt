package app.weather

import android.graphics.drawable.Drawable
import com.x.secret.browser.ui.weather.WeatherActivity
import j7.f_2
import k7.g_2
import v6.a_2
import x6.b0_2

/**
 * Every value of kind takes the same path, so kind changes nothing observable in this listener.
 */
class FadeInImageListener(
    val activity: WeatherActivity,
    val kind: Int
) : f_2 {

    override fun a(
        resource: Any?,
        model: Any,
        target: g_2?,
        dataSource: a_2,
        isFirstResource: Boolean
    ) {
        when (kind) {
            // The resource is cast to Drawable without a check, so a null or non-Drawable resource
            // throws here.
            0 -> fadeInResource(resource as Drawable, model, dataSource)
            else -> fadeInResource(resource as Drawable, model, dataSource)
        }
    }

    fun fadeInResource(drawable: Drawable, model: Any, dataSource: a_2): Boolean {
        when (kind) {
            0 -> {
                WeatherActivity.binding(activity).backgroundImage.animate().alpha(1.0f).setDuration(500)
            }

            else -> {
                WeatherActivity.binding(activity).backgroundImage.animate().alpha(1.0f).setDuration(500)
            }
        }
        // a discards this result.
        return false
    }

    /**
     * g runs the same 500 ms fade to alpha 1 as a, so the background image ends fully opaque after
     * either callback.
     */
    override fun g(e: b0_2?, target: g_2) {
        when (kind) {
            0 -> {
                WeatherActivity.binding(activity).backgroundImage.animate().alpha(1.0f).setDuration(500)
            }

            else -> {
                WeatherActivity.binding(activity).backgroundImage.animate().alpha(1.0f).setDuration(500)
            }
        }
    }
}
