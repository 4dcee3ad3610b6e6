/*
 * Handles taps on a page fragment's navigation areas by moving the hosting StoryActivity's view
 * pager.
 */
package app.story2

import android.view.View
import app.widget.SwipeDirection
import com.x.secret.browser.ui.story.main.StoryActivity
import com.x.secret.browser.ui.story.main.StoryPageFragment

/** Page navigation clicks: action 0 steps one page back, any other action moves to the next page. */
class StoryPageNavListener(val fragment: StoryPageFragment, val actionId: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (this.actionId) {
            0 -> {
                val storyPageFragment = this.fragment
                // The fragment's activity is cast to StoryActivity, so the click throws if the
                // fragment is detached or hosted by another activity.
                val activity = storyPageFragment.activity as StoryActivity
                // A step back happens only while the pager's direction is LEFT or ALL, and it
                // moves one item without animation.
                if (activity.binding!!.viewPager.direction === SwipeDirection.LEFT || activity.binding!!.viewPager.direction === SwipeDirection.ALL) {
                    activity.binding!!.viewPager.setCurrentItem(
                        activity.binding!!.viewPager.currentItem - 1,
                        false
                    )
                }
            }
            else -> {
                // Forward moves go to goToNextPage, with no direction check here.
                val storyPageFragment2 = this.fragment
                val activity2 = storyPageFragment2.activity as StoryActivity
                activity2.goToNextPage()
            }
        }
    }
}
