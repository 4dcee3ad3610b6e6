/*
 * One-argument callback whose action is picked by kind: 0 pushes a fragment onto the back stack, 1
 * pops back to it, 2 marks a refresh as pending, and any other kind submits a feedback string in
 * the background.
 */
package app.browser2

import androidx.lifecycle.lifecycleScope
import app.core4.RefreshEvent
import com.x.secret.browser.R
import com.x.secret.browser.ui.base.BaseFragment
import com.x.secret.browser.ui.home.MainActivity
import kotlinx.coroutines.launch

class FragmentActionHandler(
    private val activity: MainActivity,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            0, 1 -> showFragment(p1 as BaseFragment<*, *>)
            // The cast throws ClassCastException unless the event is a RefreshEvent, so the flag
            // is set only for that type.
            2 -> { p1 as RefreshEvent; activity.refreshPending = true }
            else -> {
                val feedback = p1 as String
                // Runs on the IO dispatcher in the activity's lifecycleScope, so it is cancelled
                // when the activity is destroyed.
                activity.lifecycleScope.launch(kotlinx.coroutines.Dispatchers.IO) { ContentSubmitJob(activity, feedback) }
            }
        }
    }

    private fun showFragment(fragment: BaseFragment<*, *>) {
        if (kind == 0) {
            try {
                val s = activity.getSupportFragmentManager()
                val bt = s.beginTransaction()
                val tag = fragment.uniqueTag
                // The entry is named by uniqueTag, the same name kind 1 pops by.
                bt.addToBackStack(tag)
                // needsRefresh guards against adding the same fragment twice; the back-stack entry
                // is still committed when the add is skipped.
                if (!fragment.isAdded() && !fragment.needsRefresh) {
                    fragment.needsRefresh = true
                    bt.add(R.id.fragment_container, fragment, null)
                }
                bt.commit()
            } catch (_: Throwable) {}
        } else {
            try {
                // Flag 1 is POP_BACK_STACK_INCLUSIVE, so the tagged entry itself is popped too.
                activity.getSupportFragmentManager().popBackStack(fragment.uniqueTag, 1)
            } catch (_: Throwable) {}
        }
    }
}
