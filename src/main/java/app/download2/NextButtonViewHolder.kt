/*
 * A row holding a next button. Its clicks go to a kind 0 handler on the adapter's fragment, which
 * opens the download help screen.
 */
package app.download2

import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.bridge.ViewExtensions
import app.ui.binding.ListBinding

class NextButtonViewHolder(
    adapter: DownloadTabAdapter,
    binding: ListBinding
) : RecyclerView.ViewHolder(binding.asConstraintLayout()) {

    init {
        val btn = binding.btnNext as Button
        ViewExtensions.setClickListener(btn, DownloadTabClickHandler(adapter.fragment, 0))
    }
}
