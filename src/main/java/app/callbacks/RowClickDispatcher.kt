package app.callbacks

import android.view.View
import app.core.UrlUtils
import app.coroutines.CoroutineScopes
import app.garbage.ui.ChildViewHolder
import app.tabs.mappedDataSave
import app.tabs.siteDataSave
import app.ui.binding.TabBinding
import com.x.secret.browser.ui.home.tabs.SearchTabFragment
import garbage.CleanerState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * App part of ClickDispatcher, which stays out as a library merge (README): the row clicks of two
 * lists. Kind 1 is a child row of the junk cleaner (first: its GarbageChild, second: its
 * ChildViewHolder); kind 2 is a search-history tag of SearchTabFragment (first: the fragment,
 * second: a ref holding the tag's text).
 */
class RowClickDispatcher(
    private val kind: Int,
    private val first: Any,
    private val second: Any,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            1 -> {
                val childViewHolder = second as ChildViewHolder
                // A tap does nothing while CleanerState.enabled is false. Otherwise every child
                // type ends in the same checkbox click, so tapping a row acts like tapping its
                // checkbox.
                if (CleanerState.enabled) {
                    childViewHolder.checkBox.callOnClick()
                }
            }
            else -> {
                val fragment = first as SearchTabFragment
                val input = second as Ref.ObjectRef<*>
                (fragment.binding!! as TabBinding).searchView.hideKeyboard()
                val text = input.element as String
                // Web URLs are opened as they are, other text is searched. Both run on the
                // app-wide scope rather than the fragment.
                if (UrlUtils.isWebUrl(text)) {
                    CoroutineScopes.appScope().launch { siteDataSave(text) }
                } else {
                    CoroutineScopes.appScope().launch { mappedDataSave(text) }
                }
                // Runs after the request is started, so the launch uses the input as it was.
                fragment.resetSearch(false)
            }
        }
    }
}
