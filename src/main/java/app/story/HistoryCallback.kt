/*
 * Callback for the reading-history screen. The mode selects how p1 is read: mode 0 takes a page of
 * history books, mode 1 takes a BookInfo to open, mode 2 takes a Boolean and shows a toast, and
 * any other mode takes a View and goes back. Modes 1 and 2 first close the loading dialog if it is
 * showing.
 */
package app.story

import android.view.View
import androidx.core.view.isVisible
import app.core.showToastResId
import app.lifecycle.LoadingDialog
import app.model.BookInfo
import com.x.secret.browser.R
import com.x.secret.browser.ui.story.StoryHistoryActivity
import com.x.secret.browser.ui.story.main.StoryActivity
import com.x.secret.browser.ui.story.main.start

internal class HistoryCallback(
    private val activity: StoryHistoryActivity,
    private val mode: Int
) : Function1<Any, Unit> {

    override fun invoke(p1: Any) {
        val currentMode = mode
        val historyActivity = activity

        when (currentMode) {
            0 -> {
                val readBooksLists =p1 as List<Any>
                when {
                    // isLoading marks a refresh. The result replaces every row, the refresh
                    // spinner stops, and the empty view is shown only when the result is empty.
                    // For example, a refresh that returns 0 books clears the list and shows the
                    // empty view.
                    historyActivity.isLoading -> {
                        historyActivity.binding!!.refreshLayout.isRefreshing = false
                        historyActivity.isLoading = false
                        when {
                            readBooksLists.isEmpty() -> {
                                historyActivity.adapter.submitList(readBooksLists)
                                historyActivity.binding!!.llEmpty.isVisible = true
                            }
                            else -> {
                                historyActivity.binding!!.llEmpty.isVisible = false
                                historyActivity.adapter.submitList(readBooksLists)
                            }
                        }
                    }
                    else -> {
                        // This is the load-more path. An empty result shows the empty view only
                        // when the adapter has no rows, so loading more with 10 rows already shown
                        // and 0 new books leaves the list as it is. A non-empty result replaces
                        // the rows when there are none yet and otherwise goes to the adapter's
                        // submit. Only this path clears isLoadingMore.
                        when {
                            readBooksLists.isEmpty() -> {
                                when {
                                    historyActivity.adapter.items.isNullOrEmpty() ->historyActivity.binding!!.llEmpty.isVisible = true
                                }
                            }
                            else -> {
                                when {
                                    historyActivity.adapter.items.isNullOrEmpty() -> historyActivity.adapter.submitList(
                                        readBooksLists
                                    )
                                    else -> historyActivity.adapter.submit(readBooksLists)
                                }
                            }
                        }
                        historyActivity.isLoadingMore = false
                    }
                }
            }
            1 -> {
                // The dialog is dismissed before the reader screen starts, so it is not left
                // showing over the history screen.
                val bookInfo = p1 as BookInfo
                (historyActivity.loadingDialog.value as LoadingDialog).apply {
                    if (isShowing) {
                        dismiss()
                    }
                }
                StoryActivity.start(historyActivity, bookInfo)
            }
            2->{
                (p1 as Boolean).apply{
                    (historyActivity.loadingDialog.value as LoadingDialog).apply {
                        if (isShowing) {
                            dismiss()
                        }
                    }
                    showToastResId(R.string.txt_109,historyActivity)
                }

            }
            else -> {
                val view = p1 as View
                historyActivity.onBackPressed()
            }
        }
    }
}
