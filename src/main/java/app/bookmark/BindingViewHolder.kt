/*
 * Wraps a LinearItemBinding for one row and exposes it as b to binding code.
 */
package app.bookmark

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LinearItemBinding

class BindingViewHolder(
    private val binding: LinearItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    val b: LinearItemBinding = binding
}
