package app.action

import android.view.View
import android.view.ViewGroup
import app.ads2.AdManager
import com.x.secret.browser.ui.about.TestActivity

/**
 * Taps on the debug screen (TestActivity): kind 9 the title's back arrow, 29 shows the loaded
 * native ad as the opening ad over the screen.
 */
class DebugActionListener(private val activity: TestActivity, private val kind: Int) : (View) -> Any? {

    override fun invoke(view: View): Any? {
        when (kind) {
            9 -> activity.finish()
            29 -> {
                val container = activity.findViewById<ViewGroup>(android.R.id.content)
                AdManager.showNativeOpenAd(activity, container) {}
            }
        }
        return null
    }
}
