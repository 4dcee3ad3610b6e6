/*
 * Used as a callback on the category screen: modes 0 and 1 store a numeric result as the
 * activity's page number, and any other mode treats the argument as a View and goes back.
 */
package app.story

import android.view.View
import com.x.secret.browser.ui.story.StoryByCategoryActivity

/**
 * 分类
 */
class ActivityValueCallback(
    val activity: StoryByCategoryActivity,
    val mode: Int
) : Function1<Any, Unit> {

    override fun invoke(p1: Any) {

        val categoryActivity = activity
        // The nested whens give the same result in every branch. With mode 0 or 1 and p1 = 3L,
        // pageNumber becomes 3, and a p1 that is not a Number throws ClassCastException.
        // StoryDetailAdapter passes mode 0 when it asks for the next page.
        when (mode) {
            0 -> {
                when (mode) {
                    0 -> {
                        categoryActivity.pageNumber = (p1 as Number).toInt()
                    }
                    else -> {
                        categoryActivity.pageNumber = (p1 as Number).toInt()
                    }
                }
            }
            1 -> {

                when (mode) {
                    0 -> {
                        categoryActivity.pageNumber = (p1 as Number).toInt()
                    }
                    else -> {
                        categoryActivity.pageNumber = (p1 as Number).toInt()
                    }
                }
            }
            else -> {

                val view = p1 as View
                categoryActivity.onBackPressed()
            }
        }
    }
}
