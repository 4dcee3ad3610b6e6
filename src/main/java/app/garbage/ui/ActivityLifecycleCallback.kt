package app.garbage.ui

import com.x.secret.browser.ui.garbage.ui.GarbageActivity

/** What GarbageItemAnimator's owner hands it: the scan screen, told when a slide-out removal ends. */
interface ActivityLifecycleCallback {
    val activity: GarbageActivity
}
