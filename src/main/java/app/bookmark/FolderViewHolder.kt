/*
 * Keeps the row binding and uses its constraint layout as the item view.
 */
package app.bookmark

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RelativeHeaderBinding

class FolderViewHolder(
    val binding: RelativeHeaderBinding
) : RecyclerView.ViewHolder(binding.asConstraintLayout())
