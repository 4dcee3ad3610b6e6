/*
 * Holds one grid cell's binding and attaches its icon and whole-cell click actions once, when the
 * holder is built, not on each bind. iconMargin is 8dp in pixels and is read by FileGridAdapter as
 * both the corner size and the rounding radius.
 */
package app.player

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.bridge.ViewExtensions
import app.download.ViewFinder
import app.store.ActionLambda
import app.ui.binding.RelativeHeaderBinding
import app.ui.callbacks.ViewCallbackLambda

class FileGridHolder(val adapter: FileGridAdapter, val binding: RelativeHeaderBinding) : RecyclerView.ViewHolder(binding.asRelativeLayout()) {

    val iconMargin = ViewFinder.dpToPx(8)

    init {
        ViewExtensions.setClickAction(binding.iconView as AppCompatImageView, ActionLambda(adapter.activity, adapter, this, 4))
        ViewExtensions.setClickAction(binding.asRelativeLayout(), ViewCallbackLambda(8, adapter, this))
    }
}
