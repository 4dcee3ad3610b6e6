package app.browser2

import app.purchase.PurchaseHelper
import kotlinx.coroutines.delay

object DelayedFlagApply {

    // Waits briefly, then passes the flag on.
    suspend fun run(enabled: Boolean) {
        // Cancelling during this 2233 ms wait skips maybePrompt.
        delay(2233)
        PurchaseHelper.maybePrompt(enabled, true)
    }
}
