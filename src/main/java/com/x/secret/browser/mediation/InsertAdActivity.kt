package com.x.secret.browser.mediation

import app.ads2.InsertAdBaseActivity

class InsertAdActivity : InsertAdBaseActivity() {
    companion object {
        @JvmField
        var sLoaded = false

        @JvmField
        var sShowing = false
    }
}
