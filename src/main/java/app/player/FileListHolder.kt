/*
 * Wraps one list row's binding and, at construction, sets click actions on the row's icon and on
 * the whole row. The adapter, its activity and this holder are passed into those callbacks.
 */
package app.player

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.bridge.ViewExtensions
import app.store.ActionLambda
import app.ui.binding.RelativeHeaderBinding
import app.ui.callbacks.ViewCallbackLambda

class FileListHolder(val adapter: RecentFileAdapter, val binding: RelativeHeaderBinding) : RecyclerView.ViewHolder(binding.asRelativeLayout()) {

    init {
        ViewExtensions.setClickAction(binding.iconView as AppCompatImageView, ActionLambda(adapter, this, adapter.activity, 5))
        ViewExtensions.setClickAction(binding.asRelativeLayout(), ViewCallbackLambda(10, adapter, this))
    }
}
