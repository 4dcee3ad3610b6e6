/*
 * A ListAdapter of Countable items whose view type is each item's count(). Every holder must be a
 * BaseMediaViewHolder. Binding moves its lifecycle to STARTED, and recycling destroys that
 * lifecycle and clears the registry, so each bind starts a fresh one. Holders that are both
 * ItemBinder and TrackViewHolder also get DownloadFile or DownloadTask data shown in a
 * MediaItemBinding. That covers the Glide thumbnail, a playing marker when the fragment's subtitle
 * equals the item URL, the title and the formatted duration.
 */
package app.ui.adapter

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.context.AppContext
import app.core4.Countable
import app.core4.DownloadFile
import app.core4.DownloadTask
import app.dialog.TrackAdapter
import app.dialog.TrackViewHolder
import app.ui.binding.MediaItemBinding
import com.bumptech.glide.Glide

abstract class MediaListAdapter(diffCallback: DiffUtil.ItemCallback<Countable>) : ListAdapter<Countable, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Made public so code outside the adapter can read items by position.
     */
    public override fun getItem(position: Int): Countable = super.getItem(position)

    override fun getItemViewType(position: Int): Int {
        val item = super.getItem(position) as? Countable
        // Items with the same count() share a view type and so reuse holders. A null item falls
        // back to the default type, 0.
        return if (item != null) item.count() else super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Используем BaseMediaViewHolder чтобы получить lifecycleOwner.
        val binderHolder = holder as BaseMediaViewHolder
        
        val lifecycleOwner = binderHolder.lifecycleOwner
        // Uses the same create-on-demand rule as BaseMediaViewHolder.lifecycle.
        val lifecycle = lifecycleOwner.registry ?: androidx.lifecycle.LifecycleRegistry(lifecycleOwner).also { lifecycleOwner.registry = it }
        // Moving to STARTED makes observers registered on the holder active while it is bound.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START)

        // Holders that aren't ItemBinder only get the lifecycle step. An ItemBinder must also be a
        // TrackViewHolder, or the cast below throws.
        if (binderHolder is ItemBinder) {
            val adapterPosition = binderHolder.bindingAdapterPosition
            val rawItem = super.getItem(position)
            if (rawItem is Countable) {
                val viewHolder = binderHolder as TrackViewHolder
                val binding = viewHolder.binding
                val adapter = viewHolder.adapter
                // The fragment provides peekHeight for thumbnail size and subtitle for the playing
                // marker.
                val dialog = adapter.fragment

                if (rawItem is DownloadFile) {
                    val track = rawItem.bookmark
                    val fileBinding = binding as MediaItemBinding
                    
                    // With a bookmark, an empty orgUrl shows the drawable AppContext resolves for
                    // "m3u8". Otherwise orgUrl loads as a square sized to peekHeight. Without a
                    // bookmark, the file's own URL loads at its natural size.
                    if (track != null) {
                        if (track.orgUrl.isNullOrEmpty()) {
                            fileBinding.ivThumb.setImageResource(AppContext.drawableId("m3u8"))
                        } else {
                            Glide.with(fileBinding.ivThumb)
                                .load(track.orgUrl)
                                .override(dialog.peekHeight)
                                .placeholder(2131231681)
                                .centerCrop()
                                .into(fileBinding.ivThumb)
                        }
                    } else {
                        Glide.with(fileBinding.ivThumb)
                            .load(rawItem.url)
                            .placeholder(2131231681)
                            .centerCrop()
                            .into(fileBinding.ivThumb)
                    }
                    
                    // Visibility is set both ways on each bind because recycled holders keep their
                    // last state.
                    fileBinding.lotPlaying.visibility = if (dialog.subtitle == rawItem.url) View.VISIBLE else View.GONE
                    fileBinding.tvTitle.text = rawItem.title
                    // Duration formatting is left to TrackAdapter.formatDuration.
                    fileBinding.tvDuration.text = TrackAdapter.formatDuration(rawItem.duration)

                } else if (rawItem is DownloadTask) {
                    // Tasks always load their own URL, forced to a square of peekHeight on both
                    // sides.
                    val taskBinding = binding as MediaItemBinding
                    val req = Glide.with(taskBinding.ivThumb)
                        .load(rawItem.url)
                        .placeholder(2131231681)
                        .centerCrop()
                    val peekHeight = dialog.peekHeight
                    req.override(peekHeight, peekHeight)
                        .into(taskBinding.ivThumb)
                    
                    // The playing marker uses the same subtitle-to-URL check as DownloadFile.
                    taskBinding.lotPlaying.visibility = if (dialog.subtitle == rawItem.url) View.VISIBLE else View.GONE
                    taskBinding.tvTitle.text = rawItem.title
                    taskBinding.tvDuration.text = TrackAdapter.formatDuration(rawItem.duration)
                }
            }
        }
    }

    /**
     * A destroyed registry can't be started again. Clearing it after ON_DESTROY makes the next
     * onBindViewHolder create a new one.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val binderHolder = holder as BaseMediaViewHolder
        val lifecycleOwner = binderHolder.lifecycleOwner
        val lifecycle = lifecycleOwner.registry ?: androidx.lifecycle.LifecycleRegistry(lifecycleOwner).also { lifecycleOwner.registry = it }
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        lifecycleOwner.registry = null
    }
}
