/*
 * Click callback for InitWebViewActivity where action picks the effect: 0 runs the back-press
 * handling, and any other value calls checkNetwork.
 */
package app.browser.init

import android.view.View
import com.x.secret.browser.ui.init.InitWebViewActivity

class ClickHandler(
    private val activity: InitWebViewActivity,
    private val action: Int
) : Function1<View, Unit> {
    override fun invoke(view: View) = onClick(view)

    private fun onClick(view: View) {
        when (action) {
            0 -> activity.onBackPressed()
            else -> {
                activity.checkNetwork()
            }
        }
    }
}
