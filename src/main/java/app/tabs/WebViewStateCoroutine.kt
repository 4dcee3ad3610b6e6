package app.tabs

import androidx.lifecycle.withResumed
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import kotlinx.coroutines.CoroutineScope

/**
 * The "download added" dialog could not be shown because the tab was not attached: it is shown
 * once the tab's view is resumed again.
 */
fun WebViewStateCoroutine(fragment: WebViewTabFragment, completion: Any?): suspend CoroutineScope.() -> Unit = {
    fragment.viewLifecycleOwner.lifecycle.withResumed {
        if (fragment.isAdded) {
            fragment.dialog?.show(fragment.parentFragmentManager)
        }
    }
}
