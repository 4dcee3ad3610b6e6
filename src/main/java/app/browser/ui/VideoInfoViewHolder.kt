/*
 * Keeps a row's binding and attaches one VideoItemClickListener to the whole row for the holder's
 * lifetime, so a click acts on whatever item the row shows at that moment.
 */
package app.browser.ui

import androidx.recyclerview.widget.RecyclerView
import app.bridge.ViewExtensions
import app.ui.binding.ItemVideoInfoBinding

class VideoInfoViewHolder(val owner: VideoInfoAdapter, binding: ItemVideoInfoBinding) :
    RecyclerView.ViewHolder(binding.root) {

    val binding: ItemVideoInfoBinding

    init {
        this.binding = binding
        ViewExtensions.setClickListener(
            itemView,
            VideoItemClickListener(this, owner, owner.dialog)
        )
    }
}
