/*
 * Row holder whose constructor sets the divider's height to the adapter's thumbnailHeightPx, so
 * each divider matches the thumbnail height.
 */
package app.browser.ui

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LinearViewBinding

class ItemHolder(val adapter: VideoResultsAdapter, binding: LinearViewBinding) : RecyclerView.ViewHolder(binding.rootLayout) {

    val binding: LinearViewBinding = binding

    init {
        val cellHeight = adapter.thumbnailHeightPx
        binding.dividerView.layoutParams.height = cellHeight
    }
}
