/*
 * Two-argument callback keyed by kind. Kind 0 shows a bottom-tab fragment and refreshes the bottom
 * bar to match: selection state, profile icon and tab count. Any other kind opens the reading
 * screen for a book when asked to.
 */
package app.browser2

import app.background.TabManager
import app.coroutines.CoroutineScopes
import app.model.BookInfo
import binding.MainBinding
import com.x.secret.browser.R
import com.x.secret.browser.ui.base.BaseFragment
import com.x.secret.browser.ui.download.DownloadTabFragment
import com.x.secret.browser.ui.home.MainActivity
import com.x.secret.browser.ui.home.tabs.MeTabFragment
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import com.x.secret.browser.ui.story.main.StoryActivity
import com.x.secret.browser.ui.story.main.open
import kotlinx.coroutines.launch

class FragmentSwitchAction(
    private val activity: MainActivity,
    private val kind: Int
) : (Any?, Any?) -> Unit {

    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val newFragment = p2 as BaseFragment<*, *>
                try {
                    val mgr = activity.supportFragmentManager
                    // The container is replaced only when it is empty or the fragment differs from
                    // the current one; re-selecting the current tab calls onPrepare on it instead.
                    if (mgr.fragments.isEmpty() || newFragment != activity.currentFragment) {
                        val t = mgr.beginTransaction()
                        t.replace(R.id.fragment_container, newFragment)
                        t.commit()
                    } else {
                        newFragment.onPrepare()
                    }
                    // Stored after the transaction so the next call compares against the fragment
                    // now shown.
                    activity.currentFragment = newFragment
                    val b = activity.binding as MainBinding
                    // Batch-reset all nav selection states first
                    b.bottomBar.homeIcon.isSelected = false
                    b.bottomBar.homeLabel.isSelected = false
                    b.bottomBar.meIcon.isSelected = false
                    b.bottomBar.meLabel.isSelected = false
                    b.bottomBar.downloadIcon.isSelected = false
                    b.bottomBar.downloadLabel.isSelected = false
                    // Then set the active tab
                    if (newFragment is WebViewTabFragment) {
                        b.bottomBar.homeIcon.isSelected = true
                        b.bottomBar.homeLabel.isSelected = true
                    } else if (newFragment is MeTabFragment) {
                        b.bottomBar.meIcon.isSelected = true
                        b.bottomBar.meLabel.isSelected = true
                    } else if (newFragment is DownloadTabFragment) {
                        b.bottomBar.downloadLabel.isSelected = true
                        b.bottomBar.downloadIcon.isSelected = true
                    }
                    // The profile slot shows the private icon while TabManager is in secret mode.
                    if (TabManager.secretMode) {
                        b.bottomBar.meIcon.setImageResource(R.drawable.ic_private)
                    } else {
                        b.bottomBar.meIcon.setImageResource(R.drawable.ic_profile)
                    }
                    b.bottomBar.tabCountText.setText(TabManager.getTabCount().toString())
                    // A prompt is shown only when a background bitmap exists. For example, a
                    // MeTabFragment gets the prompt, but a WebViewTabFragment with hasPendingState
                    // true does not. It runs in CoroutineScopes.scope(), not the activity's
                    // lifecycle scope.
                    if (activity.backgroundBitmap != null) {
                        if (newFragment !is WebViewTabFragment || !newFragment.hasPendingState) {
                            CoroutineScopes.scope().launch { ShowPromptCoroutine(activity) }
                        }
                    }
                } catch (_: Exception) {}
            }
            else -> {
                // p1 must be a Boolean, or the cast throws; a null book skips the launch.
                val launchReading = p1 as Boolean
                val bookInfo = p2 as BookInfo?
                if (launchReading && bookInfo != null) {
                    StoryActivity.open(activity, bookInfo)
                }
            }
        }
    }
}
