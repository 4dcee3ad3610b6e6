package app.browser2

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ContentBinding

/**
 * ViewHolder for rendering each data category.
 */
class ClearItemViewHolder(val binding: ContentBinding) : RecyclerView.ViewHolder(binding.root)
