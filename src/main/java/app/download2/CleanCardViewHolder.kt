/*
 * Binds the storage header card at the top of the download list and wires each of its tiles to a
 * navigation action once, when the holder is created, rather than on every bind.
 */
package app.download2

import androidx.appcompat.app.AppCompatActivity
import app.bridge.ViewExtensions
import app.files.GarbageItem
import app.garbage.ui.GarbageNavigator
import app.ui.binding.StorageHeaderBinding
import com.x.secret.browser.ui.garbage.ui.GarbageActivity

class CleanCardViewHolder(val adapter:DownloadAdapter, binding:StorageHeaderBinding) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root) {
    val binding:StorageHeaderBinding
    init {


        this.binding = binding

        // adapter.context must be an AppCompatActivity because the cast throws otherwise; the
        // cleaner opens for the FILE garbage item.
        ViewExtensions.setOnSafeClick(binding.clClean) { _ ->
            val n=adapter.context
            GarbageNavigator.open(n as AppCompatActivity, GarbageItem.FILE, false, 0)
        }

        // The category rows all use DownloadTabClickHandler and differ only by the kind number:
        // llDownloads 1, llRecent 2, then llImage 3 through llMusic 8.
        ViewExtensions.setOnSafeClick(binding.llRecent, DownloadTabClickHandler(adapter.fragment, 2))



        // Opens the scan screen with the adapter's context as it is, with no activity cast.
        ViewExtensions.setOnSafeClick(binding.clProcess) { _ ->
            GarbageNavigator.openScan(adapter.context, false)
        }
        ViewExtensions.setOnSafeClick(binding.llImage, DownloadTabClickHandler(adapter.fragment, 3))
        ViewExtensions.setOnSafeClick(binding.llApk, DownloadTabClickHandler(adapter.fragment, 4))
        ViewExtensions.setOnSafeClick(binding.llDocument, DownloadTabClickHandler(adapter.fragment, 5))
        ViewExtensions.setOnSafeClick(binding.llVideo, DownloadTabClickHandler(adapter.fragment, 6))
        ViewExtensions.setOnSafeClick(binding.llZip, DownloadTabClickHandler(adapter.fragment, 7))
        ViewExtensions.setOnSafeClick(binding.llMusic, DownloadTabClickHandler(adapter.fragment, 8))
        ViewExtensions.setOnSafeClick(binding.llDownloads, DownloadTabClickHandler(adapter.fragment, 1))
    }
}
