/*
 * Click handler for the book's main page. Action 0 moves the activity on to the next page. Any
 * other value opens a StoryTextFragment showing the book description, or an empty string when
 * there is none.
 */
package app.story2

import android.view.View
import com.x.secret.browser.ui.story.main.StoryActivity
import com.x.secret.browser.ui.story.main.StoryMainFragment

class StoryClickLambda(private val fragment: StoryMainFragment, private val action: Int): Function1<View,Unit>{
    override fun invoke(view: View) {
        when(action){
            0->{
                (fragment.activity as StoryActivity).goToNextPage()
            }
            else->{
                StoryTextFragment().apply {
                    text = fragment.content?.desc?:""
                }.show(fragment.parentFragmentManager)
            }
        }
    }
}
