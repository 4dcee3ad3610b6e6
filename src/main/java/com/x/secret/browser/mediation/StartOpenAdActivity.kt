package com.x.secret.browser.mediation

import app.ads2.SplashActivity

class StartOpenAdActivity : SplashActivity() {
    companion object {
        @JvmField
        var sLoaded = false

        @JvmField
        var sShowing = false
    }
}
