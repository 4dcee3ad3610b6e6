/*
 * Holds one download row and wires its clicks once, at creation, so a recycled holder keeps the
 * same handlers. The row gets OpenDownloadClick, ivMore and ivDelete get DownloadItemMenuClick
 * with 0 and 1, and flPlay gets DownloadItemClick.
 */
package app.download2

import androidx.recyclerview.widget.RecyclerView
import app.bridge.setOnClick
import app.ui.binding.MainBinding

class DownloadViewHolder(val adapter: DownloadAdapter2, val binding: MainBinding) : RecyclerView.ViewHolder(binding.rootLayout) {
    init {
        itemView.setOnClick(OpenDownloadClick(adapter, this))
        val activity = adapter.activity
        binding.ivMore.setOnClick(DownloadItemMenuClick(adapter, this, activity, 0))
        binding.ivDelete.setOnClick(DownloadItemMenuClick(adapter, this, activity, 1))
        binding.flPlay.setOnClick(DownloadItemClick(this, adapter, activity))
    }
}
