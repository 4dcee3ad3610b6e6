package app.browser.init

import app.ads2.AdManager
import kotlinx.coroutines.delay

/** Reloads the ad configuration after a short delay. */
suspend fun delayedInitCoroutine() {
    delay(1000L)
    AdManager.reloadConfigFromFirebase()
}
