package app.browser2

import androidx.fragment.app.a_2
import androidx.lifecycle.lifecycleScope
import app.core4.RefreshEvent
import com.x.secret.browser.R
import com.x.secret.browser.ui.base.BaseFragment
import com.x.secret.browser.ui.home.MainActivity
import kotlinx.coroutines.launch

/**
 * Kind 0 shows a fragment, 1 acts on its tag through the fragment manager, 2 flags a pending
 * refresh, and any other kind submits p1 as feedback text.
 */
class FragmentActionHandler(
    private val activity: MainActivity,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            0, 1 -> showFragment(p1 as BaseFragment)
            // The cast only checks the event type; its fields are never read.
            2 -> { p1 as RefreshEvent; activity.refreshPending = true }
            else -> {
                val feedback = p1 as String
                activity.lifecycleScope.launch(tq.m0_2.b) { ContentSubmitJob(activity, feedback) }
            }
        }
    }

    private fun showFragment(fragment: BaseFragment) {
        if (kind == 0) {
            try {
                val s = activity.getSupportFragmentManager()
                val bt = a_2(s)
                val tag = fragment.uniqueTag
                if (!bt.h) throw IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.")
                bt.g = true; bt.i = tag
                // needsRefresh is set before the add and never cleared here, so a fragment is
                // added at most once this way.
                if (!fragment.isAdded() && !fragment.needsRefresh) {
                    fragment.needsRefresh = true
                    bt.c(R.id.fragment_container, fragment, null, 1)
                }
                bt.f()
            } catch (_: Throwable) {}
        } else {
            try {
                activity.getSupportFragmentManager().P(-1, 1, fragment.uniqueTag)
            } catch (_: Throwable) {}
        }
    }
}
