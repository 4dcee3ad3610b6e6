/*
 * Row holder for the playlist sheet that, when created, makes a tap on the row's root run a
 * TrackClickAction built from the sheet fragment and this holder.
 */
package app.dialog

import app.ui.adapter.BaseMediaViewHolder
import app.ui.adapter.ItemBinder
import app.ui.binding.MediaItemBinding
import app.bridge.ViewExtensions
import app.dialog.TrackClickAction

class TrackViewHolder(
    val adapter: TrackAdapter,
    binding: MediaItemBinding
) : BaseMediaViewHolder(binding), ItemBinder {
    init {
        ViewExtensions.setOnClick(
            binding.root,
            TrackClickAction(adapter.fragment, this)
        )
    }
}
