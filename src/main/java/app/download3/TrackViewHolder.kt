/*
 * Holds one track row's binding and its adapter, and attaches a TrackClickListener carrying the
 * adapter's dialog to the whole row.
 */
package app.download3

import androidx.recyclerview.widget.RecyclerView
import app.bridge.ViewExtensions
import app.ui.binding.ContentBinding

class TrackViewHolder(val adapter: TrackAdapter, val binding: ContentBinding) : RecyclerView.ViewHolder(binding.getRoot()) {
    init {
        ViewExtensions.setClickListener(
            itemView,
            TrackClickListener(this, adapter, adapter.dialog)
        )
    }
}
