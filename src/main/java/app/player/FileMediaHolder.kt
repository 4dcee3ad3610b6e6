/*
 * Gives each media cell's image view a long-click popup menu and a click action when the holder is
 * created. The long-click listener returns true, which consumes the press, so a long press does
 * not also trigger the click action.
 */
package app.player

import androidx.recyclerview.widget.RecyclerView
import app.bridge.ViewExtensions
import app.ui.binding.MultiTypeBinding
import app.ui.callbacks.ViewCallbackLambda

class FileMediaHolder(val adapter: FileMediaAdapter, val binding: MultiTypeBinding) : RecyclerView.ViewHolder(binding.asConstraintLayout()) {

    init {
        binding.firstView.setOnLongClickListener(FileLongClickListener(adapter.activity, adapter, this))
        ViewExtensions.setClickAction(binding.firstView, ViewCallbackLambda(9, adapter, this))
    }
}
