/*
 * Reveals the intro views in timed steps by setting their alpha to 1, fetching the binding afresh
 * at each step, and then starts the intro.
 */
package app.browser.init

import com.x.secret.browser.ui.init.InitActivity
import kotlinx.coroutines.delay

/** Fades in the intro views one after another, then calls [InitActivity.startIntro]. */
class InitFadeCoroutine(
    val hostActivity: InitActivity,
) {
    suspend fun run() {
        // The icon shows at 700 ms, the logo and subtitle at 800, the title and agreement at 1300,
        // and startIntro runs at 1400.
        delay(700L)
        InitActivity.requireBinding(hostActivity).ivIcon.alpha = 1f
        delay(100L)
        InitActivity.requireBinding(hostActivity).ivLogo.alpha = 1f
        InitActivity.requireBinding(hostActivity).tvSubtitle.alpha = 1f
        delay(500L)
        InitActivity.requireBinding(hostActivity).tvTitle.alpha = 1f
        InitActivity.requireBinding(hostActivity).tvAgreement.alpha = 1f
        delay(100L)
        InitActivity.startIntro(hostActivity)
    }
}
