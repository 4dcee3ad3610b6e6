/*
 * Supplies the reader's pager with one fragment per entry of activity.chapterList pages. getItem
 * chooses between the main-page fragment and the text-page fragment. instantiateItem then hands
 * the book or the PageLayout to whichever fragment the state adapter returns. The page count is
 * held separately in count rather than read from the list.
 */
package app.story2

import android.view.ViewGroup
import androidx.fragment.app.FragmentStatePagerAdapter as z0
import app.model.PageLayout
import com.x.secret.browser.ui.story.main.StoryActivity
import com.x.secret.browser.ui.story.main.StoryMainFragment
import com.x.secret.browser.ui.story.main.StoryPageFragment

/**
 * count is a plain field set by the owner. instantiateItem indexes pages[position] directly, so a
 * count larger than the page list throws there.
 */
class StoryPagerAdapter(val activity: StoryActivity, @JvmField var count: Int) : z0(activity.supportFragmentManager) {

    override fun getCount(): Int {
        return count
    }

    /**
     * The placeholder page (height 1) ahead of the first chapter is the book's main page; every
     * other page shows text.
     */
    override fun getItem(position: Int): androidx.fragment.app.Fragment {
        val page = activity.chapterList?.pages?.getOrNull(position)
        return if (page != null && page.height == 1) StoryMainFragment() else StoryPageFragment()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The superclass can return a fragment restored from saved state instead of calling
        // getItem, so its data is assigned here every time.
        val result = super.instantiateItem(container, position)
        if (result is StoryMainFragment) {
            activity.book?.also {
                result.content = it
            }
        }else{
            val result = result as StoryPageFragment
            activity.chapterList?.also {chapter->
                val page = chapter.pages[position] as PageLayout
                result.pageData = page
            }
        }
        return result
    }
}
