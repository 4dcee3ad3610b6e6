/*
 * Wraps a list-row binding and registers a click listener on its listView, not on the root,
 * passing this holder and its adapter.
 */
package app.story

import androidx.recyclerview.widget.RecyclerView
import app.bridge.setClickListener
import app.ui.binding.ListBinding
import app.ui.callbacks.ViewCallbackLambda

class CountViewHolder(val countAdapter: CountAdapter, val binding: ListBinding) :
    RecyclerView.ViewHolder(binding.root) {
    init {
        binding.listView.setClickListener(ViewCallbackLambda(23, countAdapter, this))
    }
}
