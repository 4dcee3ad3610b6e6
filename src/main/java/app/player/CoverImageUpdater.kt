/*
 * Sets the video screen's browser icon and cover image from the download record in the shared
 * reference. The cover comes from the bookmark's orgUrl when it is non-empty; otherwise it comes
 * from the icon cached in IconCache.iconsByUrl for the record's url.
 */
package app.player

import android.view.View
import app.core.IconCache
import app.core4.DownloadFile
import app.ui.binding.PlayerBinding
import com.bumptech.glide.Glide
import com.x.secret.browser.ui.file.BrowseVideoActivity
import kotlin.jvm.internal.Ref

class CoverImageUpdater(
    private val activity: BrowseVideoActivity,
    private val callbackRef: Ref.ObjectRef<DownloadFile?>,
) {
    fun update() {
        // Nothing is updated once isActivityGone reports true, so views are not touched after the
        // screen is gone.
        if (activity.isActivityGone()) {
            return
        }
        val binding = activity.binding as PlayerBinding

        val item = callbackRef.element
        // A null record hides the icon in the same way as a null or empty url.
        binding.ivBrowser.visibility = if (!item?.url.isNullOrEmpty()) View.VISIBLE else View.GONE

        val item2 = callbackRef.element
        if (item2 != null) {
            if (!item2.bookmark?.orgUrl.isNullOrEmpty()) {
                Glide.with(activity).load(item2.bookmark?.orgUrl).into(binding.ivCover)
            } else {
                val url = item2.url
                if (url != null) {
                    val iconUrl = IconCache.iconsByUrl[url]
                    if (iconUrl != null) {
                        Glide.with(activity).load(iconUrl).into(binding.ivCover)
                    }
                }
            }
        }
    }
}
