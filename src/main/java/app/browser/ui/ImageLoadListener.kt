package app.browser.ui

import android.graphics.drawable.Drawable

/**
 * Both callbacks are empty, so load outcomes have no effect here.
 */
class ImageLoadListener : j7.f_2<Drawable> {
    override fun g(
        e: x6.b0_2?,
        target: k7.g_2<Drawable>
    ) {
    }

    override fun a(
        resource: Drawable,
        model: Any,
        target: k7.g_2<Drawable>?,
        dataSource: v6.a_2,
        isFirstResource: Boolean
    ) {
    }
}
