/*
 * Sends each page the reader's ViewPager settles on to the story activity as the selected chapter;
 * scroll progress and scroll state changes are ignored.
 */
package pager

import androidx.viewpager.widget.ViewPager
import com.x.secret.browser.ui.story.main.StoryActivity

/** Reports each page the reader's pager settles on to [StoryActivity.onChapterSelected]. */
class PageChangeListener(val activity: StoryActivity) : ViewPager.OnPageChangeListener {
    /**
     * Left empty because only the settled page matters here.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        activity.onChapterSelected(position)
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
