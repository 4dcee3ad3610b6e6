package app.website.category

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LinearViewBinding

// ====================================================================
// PlaceholderViewHolder — view holder that only holds its binding.
// ====================================================================

class PlaceholderViewHolder(
    internal val adapter: WebsitesAdapter,
    internal val binding: LinearViewBinding
) : RecyclerView.ViewHolder(binding.rootLayout)
