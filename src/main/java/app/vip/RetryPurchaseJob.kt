/*
 * Asks the API service to restore the plan for the activity and collects the resulting flow, run
 * on IO, with a FlowEmitter built from request. Any throwable clears
 * PurchaseHelper.purchaseHandled and is reported, and then onPurchaseEvent runs on the main
 * thread.
 */
package app.vip

import app.api.ActivityHolder
import app.api.ApiClient
import app.errors.ErrorReporter
import app.flows.FlowEmitter
import app.purchase.PurchaseHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

class RetryPurchaseJob(
    private val activity: ActivityHolder,
    private val request: PurchaseState?
) {

    suspend fun run() {
        try {
            val api = ApiClient.getService()
            val flow = api.restorePlan(activity)

            val stream = flow.flowOn(Dispatchers.IO)
            val collector = FlowEmitter(6, request, activity)

            stream.collect(collector)
        } catch (error: Throwable) {
            PurchaseHelper.purchaseHandled = false
            ErrorReporter.report(error)

            withContext(Dispatchers.Main) {
                PurchaseHelper.onPurchaseEvent(activity, request)
            }
        }
    }
}
