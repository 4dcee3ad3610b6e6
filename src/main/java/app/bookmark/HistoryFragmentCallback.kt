/*
 * Implements a zero-argument HistoryFragment callback whose behaviour depends on caseIndex. Case 0
 * builds a BookmarkItemAdapter with a completion listener and a throttled click listener and
 * returns it. Case 1 clears all history, and any other index emits a bookmark-added event and
 * shows a toast. Every case except 0 returns Unit.
 */
package app.bookmark

import app.bridge.hide
import app.bridge.show
import app.core.scope
import app.core.showToastResId
import app.listener.CompleteListener
import app.throttle.setThrottledClickListener
import androidx.lifecycle.lifecycleScope
import com.x.secret.browser.ui.bookmark.HistoryFragment
import kotlinx.coroutines.launch

internal class HistoryFragmentCallback(val fragment: HistoryFragment, val caseIndex: Int) : Function0<Any?> {
    internal fun clearHistory() {
        when (caseIndex) {
            1 -> {
                val viewModel = fragment.viewModel
                // clearAllSync runs in a separate coroutine and is not awaited, so the stored
                // items and views are cleared immediately, before storage finishes.
                scope.launch { viewModel.clearAllSync() }
                fragment.historyItems.clear()
                val adapter = fragment.historyAdapter
                adapter.submitList(null)
                val binding = fragment.binding!!
                binding.emptyView.show()
                binding.recyclerView.hide()
                binding.noResultView.hide()
            }
            else -> {
                fragment.lifecycleScope.launch { BookmarkAddCollector() }
                showToastResId(2131821703)
            }
        }
    }

    override fun invoke(): Any? {
        if (caseIndex == 0) {
            val adapter = BookmarkItemAdapter(ArrayList())
            adapter.listener = CompleteListener(fragment, 0)
            adapter.setThrottledClickListener(2131363029, ItemClickListener(fragment, 1))
            return adapter
        }
        clearHistory()
        return Unit
    }
}
