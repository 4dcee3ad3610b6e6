/*
 * Puts the given title on the create screen, where a null title shows empty text. It touches
 * views, so it must run on the main thread.
 */
package app.bookmark

import app.ui.binding.ActivityBookmarkCreateBinding
import com.x.secret.browser.ui.bookmark.BookmarkCreateActivity

class SetTitleCoroutine(
    private val activity: BookmarkCreateActivity,
    private val title: String?
) {
    fun execute() {
        val b = activity.binding!! as ActivityBookmarkCreateBinding
        b.titleView.text = title
    }
}
