package app.browser2

import com.x.secret.browser.ui.home.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * After a tab switch: the screenshot left under the switcher's opening animation is taken away
 * once the new tab has had a moment to draw (a web tab that still restores a page does this
 * itself when the page is back).
 */
suspend fun ShowPromptCoroutine(activity: MainActivity) {
    delay(300)
    withContext(Dispatchers.Main) {
        if (!activity.isFinishing) {
            activity.clearBackgroundImage()
        }
    }
}
