/*
 * Handles two fragment callbacks, chosen by type. Type 0 expects a Boolean and looks up the videos
 * detected for the fragment's initialUrl. It logs whether there was one or several, then either
 * downloads a single video in the background or lists them all in a DetectVideoDialog. It stops
 * early if the activity is not an AppCompatActivity. Any other type expects a View and opens
 * StoryListActivity.
 */
package app.tabs

import app.analytics.AnalyticsReporter
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import com.x.secret.browser.ui.story.main.StoryListActivity
import app.coroutines.CoroutineScopes
import app.video.VideoDetector
import app.browser.ui.DetectVideoDialog
import kotlinx.coroutines.launch

class WebViewTabClickHandler(
    private val owner: WebViewTabFragment,
    private val type: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when(type) {
            0 -> {
                value as Boolean
                val activity = owner.activity as? AppCompatActivity ?: return
                val list = VideoDetector.getVideoInfos(owner.initialUrl)
                // The label is "single" only for exactly one video; zero videos also count as
                // "multi" and open the dialog with an empty list.
                AnalyticsReporter.trackEventWithArg("XB_Browser_download_detector", if (list.size == 1) {
                    "single"
                } else {
                    "multi"
                })
                if (list.size == 1) {
                    CoroutineScopes.launch { owner.downloadSingleVideo(list, activity) }
                } else {
                    val dialog = DetectVideoDialog()
                    dialog.displayList.clear()
                    dialog.displayList.addAll(list)
                    dialog.show(activity.supportFragmentManager)
                }
            }
            else -> {
                value as View
                // requireContext throws IllegalStateException if the fragment is no longer
                // attached when the click arrives.
                StoryListActivity.go(owner.requireContext())
            }
        }
    }

}

/** Opens the story list (the home header's "Libri" entry). */
private fun StoryListActivity.Companion.go(context: android.content.Context) {
    context.startActivity(android.content.Intent(context, StoryListActivity::class.java))
}
