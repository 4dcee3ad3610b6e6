package app.ui.binding

import android.widget.TextView
import com.x.secret.browser.ui.story.main.widget.SwipeBackLayout

/** The ad page binding's views under the names the reader uses. */
val StoryInterAdBinding.swipeLayout: SwipeBackLayout get() = swipeBackLayout

val StoryInterAdBinding.countText: TextView get() = countDownText
