package app.ui.outline

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import app.ui.RoundImageView

/**
 * Outline of a [RoundImageView] (kind 2): the circle or rounded rectangle its border is drawn on,
 * so elevation shadows and clipping follow the drawn shape. Other kinds outline the view's bounds.
 */
class RoundOutlineProvider(private val owner: View, private val kind: Int) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        if (kind == 2 && owner is RoundImageView) {
            owner.fillOutline(outline)
        } else {
            outline.setRect(0, 0, view.width, view.height)
        }
    }
}
