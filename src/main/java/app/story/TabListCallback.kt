/*
 * Applies a loaded list to the story tab's screen. An empty list shows the empty view and hides
 * the list; otherwise the list is shown and submitted to its NovelListAdapter. In both cases the
 * pull-to-refresh spinner is stopped.
 */
package app.story

import android.view.View
import com.x.secret.browser.ui.story.StoryTabFragment

class TabListCallback(fragment: StoryTabFragment) : (ArrayList<*>) -> Unit {
    val fragment: StoryTabFragment

    init {
        this.fragment = fragment
    }

    override fun invoke(list: ArrayList<*>) {
        val inst = fragment

        // isLoading is set to true on every delivery, empty or not, before any view changes.
        inst.isLoading = true

        // The elements of a non-empty list must be Countable, since NovelListAdapter casts each
        // one to read its view type.
        if (list.size == 0) {
            StoryTabFragment.getBinding(fragment).emptyView.visibility = View.VISIBLE
            StoryTabFragment.getBinding(fragment).listView.visibility = View.GONE
        } else {
            StoryTabFragment.getBinding(fragment).emptyView.visibility = View.GONE
            StoryTabFragment.getBinding(fragment).listView.visibility = View.VISIBLE
            (StoryTabFragment.getBinding(fragment).listView.adapter as NovelListAdapter).submitList(list)
        }

        StoryTabFragment.getBinding(fragment).refreshLayout.isRefreshing = false
    }
}
