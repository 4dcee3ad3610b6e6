package app.browser.init

import com.x.secret.browser.ui.init.InitActivity
import kotlinx.coroutines.delay

/** Fades in the intro views one after another, then calls [InitActivity.proceedAfterConsent]. */
class InitFadeCoroutine(
    val hostActivity: InitActivity,
) {
    suspend fun run() {
        // Timeline: logo at 700 ms, title and subtitle at 800 ms, footer at 1300 ms, proceed at
        // 1400 ms.
        delay(700L)
        InitActivity.requireBinding(hostActivity).logoView.alpha = 1f
        delay(100L)
        InitActivity.requireBinding(hostActivity).titleView.alpha = 1f
        InitActivity.requireBinding(hostActivity).subtitleView.alpha = 1f
        delay(500L)
        InitActivity.requireBinding(hostActivity).footerView.alpha = 1f
        InitActivity.requireBinding(hostActivity).footerTextView.alpha = 1f
        delay(100L)
        InitActivity.proceedAfterConsent(hostActivity)
    }
}
