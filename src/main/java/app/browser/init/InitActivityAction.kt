/*
 * Wraps one init step as a callable chosen by kind. Kinds 0 and 2 try the open ad and otherwise
 * call proceedAfterConsent(false). Kind 1 only builds a ConsentHelper. Other kinds open the next
 * screen.
 */
package app.browser.init

import app.ads2.ConsentHelper
import com.x.secret.browser.ui.init.InitActivity

class InitActivityAction(private val activity: InitActivity, private val kind: Int) : () -> Any {
    /** Runs the init step selected by [kind]. */
    fun runAction() { when (kind) {
        0 -> { if (!InitActivity.showOpenAdIfReady(activity)) { activity.proceedAfterConsent(false) } }
        // Unlike kind 0, this also skips proceedAfterConsent while deferredShow is true.
        2 -> { if (!InitActivity.showOpenAdIfReady(activity) && !activity.deferredShow) { activity.proceedAfterConsent(false) } }
        else -> activity.openNextScreen()
    } }
    override fun invoke(): Any = when (kind) {
        0 -> { runAction() }
        1 -> { ConsentHelper(activity) }
        2 -> { runAction() }
        else -> { runAction() }
    }
}
