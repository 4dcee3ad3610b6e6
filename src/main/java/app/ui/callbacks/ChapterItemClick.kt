package app.ui.callbacks

import android.view.View
import app.core.AppUiUtilsKt
import app.story2.NextChapterPreloadJob
import app.story2.StoryChapterAdapter
import app.ui.binding.StoryBinding
import app.ui.binding.loadingView
import app.util.CursorUtil
import com.x.secret.browser.R
import com.x.secret.browser.ui.story.main.StoryActivity
import kotlinx.coroutines.launch

/**
 * A tap on the reader's next-chapter row (formerly ViewCallbackLambda's id 28, moved here so the
 * shared callback does not depend on the reader): the page controls hide and the next chapter is
 * preloaded.
 */
class ChapterItemClick(
    private val activity: StoryActivity,
    private val adapter: StoryChapterAdapter,
) : (View) -> Unit {
    override fun invoke(view: View) {
        val book = activity.book
        // With no book loaded, the steps above are skipped, but the loading view is still
        // turned off.
        if (book != null) {
            val binding = activity.binding!! as StoryBinding
            // The lock overlay of the page (hint, lock view and banner) goes, as when an unlocked
            // chapter is selected.
            binding.hintView.visibility = View.GONE
            binding.lockView.visibility = View.GONE
            binding.rlBanner.visibility = View.GONE
            val color = activity.getColor(R.color.default_status_bar_color)
            CursorUtil.setStatusBarColor(activity, color)
            // Setting -1 clears the chapter selection before the next chapter is
            // preloaded.
            adapter.selectedChapter = -1
            activity.showLoadingDialog()
            val scope = AppUiUtilsKt.scope
            scope.launch { NextChapterPreloadJob(activity, adapter).run() }
        }
        val binding = activity.binding!! as StoryBinding
        binding.loadingView.visibility = View.GONE
    }
}
