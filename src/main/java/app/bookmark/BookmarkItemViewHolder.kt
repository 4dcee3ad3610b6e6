package app.bookmark

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RelativeHeaderBinding

/**
 * Row holder that keeps its RelativeHeaderBinding so binders can reach the row's child views
 * without looking them up again.
 */
class BookmarkItemViewHolder(val binding: RelativeHeaderBinding) : RecyclerView.ViewHolder(binding.asConstraintLayout())
