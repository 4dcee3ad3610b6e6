/*
 * Lazily builds one of two objects for the story history screen: type 0 yields a LoadingDialog,
 * and any other type yields a history adapter with its click listener attached.
 */
package app.story

import app.bookmark.OnSearchItemClickListener
import app.lifecycle.LoadingDialog
import com.x.secret.browser.ui.story.StoryHistoryActivity

class AdapterFactory(val activity: StoryHistoryActivity, val type: Int) : () -> Any {
    override fun invoke(): Any {
        when (type) {

            0 -> return LoadingDialog(activity)

            else -> {
                val adapter = StoryHistoryAdapter()
                // The listener gets the adapter it serves, so the adapter is created first and
                // assigned afterwards.
                adapter.listener = OnSearchItemClickListener(6, activity, adapter)
                return adapter
            }
        }
    }
}
