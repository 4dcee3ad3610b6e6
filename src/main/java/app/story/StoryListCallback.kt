/*
 * Receives a loaded page of category books and shows it in the category list. It replaces the rows
 * when pageSize is 1 and appends them otherwise.
 */
package app.story

import androidx.core.view.isVisible
import app.model.BookInfo
import app.ui.binding.ActivityStoryByCategoryBinding
import com.x.secret.browser.ui.story.StoryByCategoryActivity

internal class StoryListCallback(
    private val activity: StoryByCategoryActivity
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        // A null list passes the cast but throws at the !! calls below, in both paths.
        val list = p1 as ArrayList<BookInfo>?
        activity.apply {
            when {
                // Only a pageSize of exactly 1 takes the replace path, and there the empty view is
                // shown only when the page is empty. Any other value appends, so with pageSize 3 a
                // page of 20 books adds 20 rows and leaves the empty view unchanged.
                // StoryDetailAdapter raises pageSize before it requests a later page.
                pageSize ==1-> {
                    when {
                        list!!.isEmpty() -> {
                            (binding!! as ActivityStoryByCategoryBinding).emptyView.isVisible=true
                            ((binding!! as ActivityStoryByCategoryBinding).rvList.adapter as StoryDetailAdapter).submitList(list)
                        }
                        else -> {
                            (binding!! as ActivityStoryByCategoryBinding).emptyView.isVisible=false
                            ((binding!! as ActivityStoryByCategoryBinding).rvList.adapter as StoryDetailAdapter).submitList(list)
                        }
                    }
                }
                else -> {

                    ((binding!! as ActivityStoryByCategoryBinding).rvList.adapter as StoryDetailAdapter).submit(list!!)
                }
            }
        }
    }
}
