/*
 * Holds the story tab's header row. Its history icon is wired to open the reading history and its
 * search bar to open search, both through ClickHandler, whose argument order picks the target. It
 * may also show a one-time guide pointing at the history icon.
 */
package app.story

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.bridge.ViewExtensions
import app.core.KeyValueStore
import app.guide.GuideManager
import app.tabs.ValueHolder
import app.ui.binding.ListBinding
import com.x.secret.browser.R

internal class HistoryHolder(
    listAdapter: NovelListAdapter,
    binding: ListBinding
) : RecyclerView.ViewHolder(binding.root) {
    val binding: ListBinding
    init {
        this.binding = binding
        val ivHistory = binding.primaryView as AppCompatImageView
        ViewExtensions.setClickListener(ivHistory, ClickHandler(this, listAdapter.fragment))
        val searchBar = binding.secondaryView as LinearLayoutCompat
        val adapter = listAdapter.fragment
        ViewExtensions.setClickListener(searchBar, ClickHandler(adapter, this))
        // The fragment's flag is reset before the check, so only the first holder built after the
        // flag was set can show the guide. The stored key is written as true before the guide
        // launches, so the guide is shown at most once while that stored value stays true.
        if (adapter.isVisibleReported ) {
            adapter.isVisibleReported = false
            if (!KeyValueStore.getBoolean(
                    "KEY_STORY_HISTORY_GUIDE",
                    false
                )
            ) {
                KeyValueStore.putOf(true, "KEY_STORY_HISTORY_GUIDE")
                GuideManager.launchSync(
                        adapter.requireActivity(),
                        ivHistory,
                    R.string.txt_57,
                    ValueHolder(this,1)
                )
            }
        }
    }
}
