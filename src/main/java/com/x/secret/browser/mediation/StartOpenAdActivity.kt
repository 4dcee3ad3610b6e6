package com.x.secret.browser.mediation

import app.ads2.SplashActivity

class StartOpenAdActivity : SplashActivity() {
    companion object {
        @JvmField
        var sLoaded = false

        @JvmField
        var sShowing = false

        /** The open ad's flags under the names the ad flow reads. */
        var openAdShowing: Boolean
            get() = sShowing
            set(value) { sShowing = value }

        var openAdLoaded: Boolean
            get() = sLoaded
            set(value) { sLoaded = value }
    }
}
