/*
 * Decides whether detected videos need a disclaimer before they load. While the
 * FIRST_SHOW_COPYRIGHT flag is still set, it scans owner.videos for an item with the hidden flag
 * whose referer or URL host matches a social host. If one matches, it clears the flag and shows
 * DisclaimerDialog, whose acceptance runs DeferredAction. Otherwise it calls owner.loadVideos
 * directly.
 */
package app.browser.ui

import androidx.fragment.app.FragmentActivity
import app.core.KeyValueStore
import app.datastore.DeferredAction
import app.dialog.DisclaimerDialog
import app.video.VideoDetector
import java.net.URL

class CopyrightCheckTask(
    private val owner: DetectVideoDialog,
    private val activity: FragmentActivity
) {

  suspend fun run() {
    val firstShow = KeyValueStore.getBoolean("FIRST_SHOW_COPYRIGHT", true)
    if (firstShow) {
      val needsDisclaimer =
          owner.videos.any { item ->
            if (!item.hidden) return@any false
            // Prefers the referer VideoDetector recorded for this URL, falls back to the item URL,
            // and skips the item when both are null.
            val ref = VideoDetector.referers[item.url] ?: item.url ?: return@any false
            val host =
                try {
                  // A string that is not a valid URL makes URL() throw, so the raw string is
                  // matched instead.
                  URL(ref).host ?: ref
                } catch (_: Exception) {
                  ref
                }
            // Matches a social host at the start of the string or after a run of
            // non-alphanumerics: for h = example.com, both example.com and m.example.com match,
            // but myexample.com does not.
            VideoDetector.socialHosts.any { h ->
              Regex("(^${Regex.escape(h)})|([^a-zA-Z0-9]+${Regex.escape(h)})",
                      RegexOption.IGNORE_CASE)
                  .containsMatchIn(host)
            }
          }
      if (needsDisclaimer) {
        // The flag is cleared before the dialog shows, so it appears at most once even if
        // dismissed without accepting; loadVideos is not called on this path.
        KeyValueStore.putValue(false, "FIRST_SHOW_COPYRIGHT")
        DisclaimerDialog()
            .apply {
              onAccepted = { DeferredAction(4, owner, this@CopyrightCheckTask.activity).invoke() }
              show(this@CopyrightCheckTask.activity.supportFragmentManager)
            }
      } else {
        owner.loadVideos(activity)
      }
    } else {
      owner.loadVideos(activity)
    }
  }
}
