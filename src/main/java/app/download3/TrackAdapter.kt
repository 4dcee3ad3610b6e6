/*
 * Binds MediaInfo items into ContentBinding rows, labelling each row by width or by file name and
 * showing its duration when there is one. Each row comes from a TrackViewHolder that keeps this
 * adapter, so binding reads selected and locked through it. Rows whose item equals selected get
 * the selected state on every view.
 */
package app.download3

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.UrlUtils
import app.ui.binding.ContentBinding
import app.video.MediaInfo
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter

class TrackAdapter(val dialog: DownloadTipsDialog) : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {
    /**
     * Compared by equality with each item as it binds. Assigning it does not rebind any rows.
     */
    var selected: MediaInfo? = null

    /**
     * When true, the footer stays hidden even on the first row.
     */
    var locked = false

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int, item: Any?) {
        (item as MediaInfo?)?.let { mediaInfo ->
            (holder as? TrackViewHolder)?.let {
                val binding = it.binding
                val url = mediaInfo.url
                url?.let {
                    // A zero width labels the row with the last path segment cut at its first dot,
                    // so "clip.720.mp4" shows "clip". An empty URL or segment leaves the old text
                    // of a recycled row in place.
                    if(mediaInfo.width == 0) {
                        if(url.isNotEmpty()) {
                            val item = UrlUtils.getLastPathSegment(url)
                            if(item.isNotEmpty()) {
                                val index = item.indexOf(".")
                                if(index == -1) {
                                    binding.titleView.text = item
                                } else {
                                    binding.titleView.text = item.substring(0, index)
                                }
                            }
                        }
                    } else {
                        // A nonzero width shows as a number with P, for example 1280P.
                        binding.titleView.text = mediaInfo.width.toString() + "P"
                    }
                    // A zero duration hides the body view; any other duration is formatted into
                    // it. A null URL skips both the title and the body updates.
                    if(mediaInfo.duration == 0L) {
                        binding.bodyView.visibility = View.GONE
                    } else {
                        binding.bodyView.visibility = View.VISIBLE
                        (binding.bodyView as android.widget.TextView).text = app.dialog.TrackAdapter.formatDuration(mediaInfo.duration)
                    }
                }
                binding.extraView.visibility = View.GONE
                // The footer shows only at adapter position 0, and only while the list is not
                // locked.
                binding.footerView.visibility = if (!it.adapter.locked && it.bindingAdapterPosition == 0) View.VISIBLE else View.GONE
                val isSelected = mediaInfo == it.adapter.selected
                binding.headerView.isSelected = isSelected
                binding.titleView.isSelected = isSelected
                binding.bodyView.isSelected = isSelected
                binding.extraView.isSelected = isSelected
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val binding = ContentBinding.inflate(LayoutInflater.from(parent.context), parent)
        return TrackViewHolder(this, binding)
    }
}

/** The resolution picker of the download dialog is this adapter. */
typealias ResolutionAdapter = TrackAdapter
