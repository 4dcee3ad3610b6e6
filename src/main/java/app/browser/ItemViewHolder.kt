/*
 * Row holder for TaskAdapter that keeps its ListBinding. On creation it sets a click listener on
 * the row root that acts through ActionLambda with the adapter, this holder and the adapter's
 * activity.
 */
package app.browser

import app.store.ActionLambda
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ListBinding
import app.bridge.ViewExtensions

 class ItemViewHolder(
    private val owner: TaskAdapter,
    public final val binding: ListBinding,
) : RecyclerView.ViewHolder(binding.root) {
    /** The adapter that created this row. */
    val adapter: TaskAdapter
        get() = owner

    init {
        ViewExtensions.setClickListener(
            binding.root,
            ActionLambda(
                owner,
                this,
                owner.activity,
                8,
            ),
        )
    }
}
