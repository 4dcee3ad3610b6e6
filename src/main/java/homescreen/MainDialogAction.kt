package homescreen

import com.x.secret.browser.ui.home.MainActivity

/**
 * Callbacks of the main screen's dialogs: kind 0 is the exit dialog's confirm (leaves the main
 * screen); kind 1 runs when the pending deep-link dialog is done, and goes on with the ad check the
 * dialog held back.
 */
class MainDialogAction(
    private val activity: MainActivity,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> activity.finish()
            else -> {
                if (!activity.isActivityGone()) activity.maybeShowAd(false)
            }
        }
    }
}
