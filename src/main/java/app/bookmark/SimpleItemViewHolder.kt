/*
 * Keeps the group_view binding and uses its constraint layout as the item view.
 */
package app.bookmark

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.GroupViewBinding

class SimpleItemViewHolder(
    val binding: GroupViewBinding
) : RecyclerView.ViewHolder(binding.asConstraintLayout())
