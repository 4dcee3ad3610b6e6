/*
 * Binds one row of the video results list, whose root view is binding.container. The constructor
 * wires the row's click targets and fills a nested grid from a VideoInfoAdapter built for the
 * owning DetectVideoDialog.
 */
package app.browser.ui

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bridge.setSafeClickListener
import app.store.ActionLambda
import app.ui.binding.ProgressItemBinding

class ImageItemViewHolder(val adapter: VideoResultsAdapter, val binding: ProgressItemBinding) :
    RecyclerView.ViewHolder(binding.container as LinearLayoutCompat) {
    init {
         val baseDialogFragment: DetectVideoDialog = adapter.owner
        // The whole row and three of its child views each get their own listener. Each listener
        // receives this holder.
        itemView.setSafeClickListener(ItemToggleClick(this, adapter, adapter.owner))
        val adapter2 = VideoInfoAdapter(baseDialogFragment)
        val recyclerView: RecyclerView = binding.listView as RecyclerView
        // A grid with 4 columns, using the dialog's activity as its context.
        recyclerView.layoutManager =
            GridLayoutManager(baseDialogFragment.activity, 4)
        recyclerView.adapter = adapter2
        binding.tvResolution.setSafeClickListener(ExpandToggleClick(this, adapter))
        binding.ivPause.setSafeClickListener(AdapterItemClick(this, baseDialogFragment))
        binding.ivEdit.setSafeClickListener(ActionLambda(this, baseDialogFragment,adapter,6))

    }

}
