/*
 * Binds each MediaInfo into a row showing a quality label, an optional size and a selected state.
 * The row is selected when its item equals selectedItem, which VideoItemClickListener sets on a
 * tap before rebinding the whole list. Rows are created as VideoInfoViewHolder, which attaches the
 * click handling.
 */
package app.browser.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import app.core.UrlUtils
import app.format.SizeFormatter
import app.ui.binding.ItemVideoInfoBinding
import app.video.MediaInfo

class VideoInfoAdapter(val dialog: DetectVideoDialog) : BaseQuickAdapter<MediaInfo, RecyclerView.ViewHolder>() {
    /**
     * Compared with ==, so an equal item also shows as selected; when it is null, no row is
     * selected.
     */
    var selectedItem: MediaInfo? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, obj: MediaInfo?) {
        val videoInfo = obj ?: return

        val holderVideo = holder as? VideoInfoViewHolder ?: return
        val url = videoInfo.url
        val binding = holderVideo.binding
        // The label and size are reset first because a recycled row still holds the previous
        // item's values. A null url leaves the label empty and the size hidden.
        binding.tvQuality.text = ""
        binding.tvSize.visibility = View.GONE
        if (url != null) {
            // A nonzero width gives the width followed by P, so 720 shows "720P". With width 0,
            // the result of stripUrlSuffix is cut before its last dot, so "clip.mp4" shows "clip";
            // a result with no dot is shown whole.
            if (videoInfo.width == 0) {
                if (url.length > 0) {
                    val domain: String = UrlUtils.stripUrlSuffix(url)
                    if (domain.isNotEmpty()) {
                        val index = domain.lastIndexOf(".")
                        binding.tvQuality.text = if (index == -1) {
                            domain
                        } else {
                            domain.substring(0, index)
                        }
                    }
                }
            } else {
                binding.tvQuality.text = "${videoInfo.width}P"
            }

            // A progress of exactly 0.0 hides the size. Any other value is truncated to Long and
            // shown through SizeFormatter.formatSize.
            if (videoInfo.progress == 0.0) {
                binding.tvSize.visibility = View.GONE
            } else {
                binding.tvSize.visibility = View.VISIBLE
                binding.tvSize.text = SizeFormatter.formatSize(videoInfo.progress.toLong())
            }
        }

        // The tag and pro views are hidden on every bind.
        binding.tvTag.visibility = View.GONE

        val tvPro: View = binding.tvPro
        tvPro.visibility = View.GONE

        // The same selected state is set on the row and each text, so all of them change together
        // on each rebind.
        val isSelected = videoInfo == holderVideo.owner.selectedItem
        binding.llItem.isSelected = isSelected
        binding.tvQuality.isSelected = isSelected
        binding.tvSize.isSelected = isSelected
        binding.tvTag.isSelected = isSelected
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemVideoInfoBinding.inflate(LayoutInflater.from(parent.context), parent)
        return VideoInfoViewHolder(
            this,
            binding
        )
    }
}
