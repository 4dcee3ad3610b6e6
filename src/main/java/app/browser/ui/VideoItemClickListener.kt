/*
 * Handles a tap on a VideoInfoAdapter row. It marks the tapped item as selected, writes the row
 * position into the matching entry of the dialog's videos, refreshes that entry in the results
 * list, and rebinds every row so the highlight moves.
 */
package app.browser.ui

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import app.video.MediaInfo

class VideoItemClickListener(
    private val holder: VideoInfoViewHolder,
    private val adapter: VideoInfoAdapter,
    private val dialog: DetectVideoDialog
) : (View) -> Unit {
    override fun invoke(view: View) {
        // The position is read at click time, so a recycled holder acts on the item it currently
        // shows.
        val position = holder.bindingAdapterPosition
        val bindingAdapter = holder.bindingAdapter
        val videoInfo = ((bindingAdapter as? BaseQuickAdapter<*, *>)?.getItem(position) as? MediaInfo)
        adapter.selectedItem = videoInfo
        if (videoInfo != null) {
            val size = dialog.videos.size
            var index = 0
            while (index < size) {
                // The item's errorCode serves as an index into videos: with five videos, errorCode
                // 2 updates videos[2] and row 2 of the results list, while a value outside 0 until
                // size changes nothing.
                if (videoInfo.errorCode == index) {
                    dialog.videos[index].sourceType = position
                    val resultsAdapter = dialog.requireBinding().rvVideos.adapter as VideoResultsAdapter
                    resultsAdapter.notifyItemChanged(videoInfo.errorCode)
                    break
                }
                ++index
            }
        }
        // The whole list is always rebound; when the item is null this clears the highlight from
        // every row.
        adapter.notifyDataSetChanged()
    }
}
