/*
 * Extends InsertAdBaseActivity with two static mutable flags, interstitialLoaded and
 * interstitialShowing, both starting false.
 */
package com.x.secret.browser.mediation

import app.ads2.InsertAdBaseActivity

class InsertAdActivity : InsertAdBaseActivity() {
    companion object {
        @JvmField
        var interstitialLoaded = false

        @JvmField
        var interstitialShowing = false
    }
}
