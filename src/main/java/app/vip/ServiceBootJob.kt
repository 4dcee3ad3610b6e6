/*
 * Fetches the VIP status for the current user id and collects it on IO with a VipStatusCollector
 * that gets the silent flag. On any error it reports the error and, unless silent, schedules
 * PurchaseHelper.maybePrompt.
 */
package app.vip

import app.api.ApiClient
import app.core.AppUiUtilsKt
import app.errors.ErrorReporter
import app.purchase.PurchaseHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class ServiceBootJob(private val silent: Boolean) {

    suspend fun run() {
        try {
            val api = ApiClient.getService()
            val userId = ApiClient.getUserId()
            val flow = api.fetchVipStatus(userId)

            flow.flowOn(Dispatchers.IO)
                .collect(VipStatusCollector(silent))

        } catch (error: Throwable) {
            ErrorReporter.report(error)

            if (!silent) {
                // Show the prompt later, waiting longer once it has been shown a few times
                val delayMs = if (PurchaseHelper.promptCount < 4) 3000L else 5000L

                // Launched in AppUiUtilsKt.scope, so run returns without waiting for the delay.
                // For example, promptCount 3 waits 3000 ms and promptCount 4 waits 5000 ms.
                AppUiUtilsKt.scope.launch(Dispatchers.IO) {
                    delay(delayMs)
                    PurchaseHelper.maybePrompt(false, false)
                }
            }
        }
    }
}
