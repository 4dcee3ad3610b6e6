/*
 * Runs its check only once, because the END_PROVIDER flag is cleared on first use. After a short
 * delay it either defers requestPinWidget to onResume, when a finish ad is loaded, or calls it at
 * once.
 */
package app.browser

import ads.AdManager
import app.garbage.GarbageCleaner
import app.core.KeyValueStore
import kotlinx.coroutines.delay

suspend fun BaseActivity.endProviderChecker() {
    if (!KeyValueStore.getBoolean("END_PROVIDER", true)) {
        return
    }

    KeyValueStore.putValue(false, "END_PROVIDER")

    delay(111)

    if (AdManager.finishInsertLoaded) {
        pendingStatusBarUpdate = true
    } else {
        GarbageCleaner.requestPinWidget(this)
    }
}
