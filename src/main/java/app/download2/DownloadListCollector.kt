/*
 * Renders each emitted downloads list into the download activity. It toggles an empty-state view
 * and the tint of its image, then submits the list to the RecyclerView's DownloadAdapter2. The
 * extension properties look the empty-state views up from the binding's root on every access.
 */
package app.download2

import android.graphics.PorterDuff
import android.view.View
import app.core4.DownloadFile
import app.core4.Countable
import com.x.secret.browser.R
import com.x.secret.browser.ui.download.DownloadActivity
import kotlinx.coroutines.flow.FlowCollector

/** The downloads screen's empty-state row and its image (ids 2131364185 and 2131362983 of its layout). */
internal val app.ui.binding.DownloadActivityBinding.emptyView: View get() = root.findViewById(2131364185)
internal val app.ui.binding.DownloadActivityBinding.emptyImage: android.widget.ImageView get() = root.findViewById(2131362983)

internal class DownloadListCollector(private val activity: DownloadActivity) : FlowCollector<List<Countable>> {
    override suspend fun emit(downloads: List<Countable>) {
        val size = downloads.size
        val activityBinding = activity.binding

        // An empty list shows the placeholder and tints its image with browser_bg using SRC_IN,
        // which paints every opaque pixel that colour. A non-empty list hides the placeholder and
        // removes the filter.
        if (size == 0) {
            activityBinding.emptyView.visibility = View.VISIBLE
            val backgroundTint = activity.getColor(R.color.browser_bg)
            activityBinding.emptyImage.setColorFilter(backgroundTint, PorterDuff.Mode.SRC_IN)
        } else {
            activityBinding.emptyView.visibility = View.GONE
            activityBinding.emptyImage.clearColorFilter()
        }

        // 使用 Adapter 刷新 UI
        val adapter = activityBinding.recyclerView.adapter as DownloadAdapter2
        adapter.submitList(downloads)
    }
}
