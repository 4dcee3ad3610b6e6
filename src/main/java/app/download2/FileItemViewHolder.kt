/*
 * Wires the click targets of one download row once per holder: the whole row and the more, delete
 * and play buttons each get their own action, and each action receives this holder.
 */
package app.download2

import app.bridge.ViewExtensions
import app.ui.binding.MainBinding

class FileItemViewHolder(adapter:DownloadAdapter, val binding:MainBinding) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.rootLayout) {
    init {
        ViewExtensions.setOnSafeClick(itemView, DownloadItemOpenAction(this))
        ViewExtensions.setOnSafeClick(binding.ivMore,  DownloadItemMenuAction(this, adapter.fragment))
        ViewExtensions.setOnSafeClick(binding.ivDelete, DownloadItemDeleteAction(this, adapter.fragment))
        ViewExtensions.setOnSafeClick(binding.flPlay, DownloadItemClickAction(this, adapter, adapter.fragment))
    }
}
