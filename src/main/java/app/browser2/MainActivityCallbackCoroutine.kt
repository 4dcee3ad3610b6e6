package app.browser2

import app.ads2.AdManager
import com.x.secret.browser.ui.home.MainActivity

/**
 * The main screen's resume ad (MainActivity.maybeShowAd): with [forceShow] the loaded opening ad is
 * shown over the main screen, unless an ad is already on screen; without it nothing is shown.
 */
class MainActivityCallbackCoroutine(
    private val activity: MainActivity,
    private val forceShow: Boolean = false
) {
    fun run(): Boolean {
        if (!forceShow || AdManager.isAdShowing || activity.isFinishing) {
            return false
        }
        return AdManager.showOpenAd(activity, null)
    }
}
