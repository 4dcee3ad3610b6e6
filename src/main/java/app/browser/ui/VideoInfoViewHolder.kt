package app.browser.ui

import androidx.recyclerview.widget.RecyclerView
import app.ext.ViewClicks
import app.ui.binding.ItemVideoInfoBinding

class VideoInfoViewHolder(val owner: VideoInfoAdapter, binding: ItemVideoInfoBinding) :
    RecyclerView.ViewHolder(binding.root) {

    val binding: ItemVideoInfoBinding

    init {
        this.binding = binding
        // One listener per holder, attached at creation; it looks up the row only when clicked.
        ViewClicks.setOnClickListener(
            itemView,
            VideoItemClickListener(this, owner, owner.dialog)
        )
    }
}
