package app.website.category

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.GroupViewBinding

// ====================================================================
// SpacerViewHolder — view holder that only holds its binding.
// ====================================================================

class SpacerViewHolder(
    internal val adapter: WebsitesAdapter,
    internal val binding: GroupViewBinding
) : RecyclerView.ViewHolder(binding.container)
