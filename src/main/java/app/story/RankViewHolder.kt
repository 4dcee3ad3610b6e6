/*
 * Wraps a group binding for a ranked book row and registers a click listener on its root, passing
 * this holder and its adapter.
 */
package app.story

import androidx.recyclerview.widget.RecyclerView
import app.bridge.setClickListener
import app.ui.binding.GroupViewBinding
import app.ui.callbacks.ViewCallbackLambda

class RankViewHolder(rankAdapter: RankAdapter, val gBinding: GroupViewBinding) :
    RecyclerView.ViewHolder(gBinding.root) {
    init {
        gBinding.root.setClickListener(ViewCallbackLambda(22, rankAdapter, this))
    }

}
