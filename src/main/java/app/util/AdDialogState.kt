package app.util

import app.math2.MiscUtils

/**
 * Whether an ad's loading cover is up anywhere in the app; one flag for all tabs (the same one
 * the video download's interstitial uses, MiscUtils.enabled).
 */
object AdDialogState {
    var isShowing: Boolean
        get() = MiscUtils.enabled
        set(value) {
            MiscUtils.enabled = value
        }
}
