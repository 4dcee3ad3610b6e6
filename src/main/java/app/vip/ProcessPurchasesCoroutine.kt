/*
 * Handles a billing update result. On response code 0 it walks each purchase, acknowledges it
 * through BillingManager, then switches to the main dispatcher to notify the purchase listeners.
 * Code 1 ends silently. Any other code shows an error toast on the main thread and reports a
 * Pay_Error event carrying the code.
 */
package app.vip

import app.analytics.AnalyticsReporter
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun processPurchasesCoroutine(
    billingResult: BillingResult?,
    purchases: List<Purchase>?,
    billingManager: BillingManager
) {
    when (billingResult?.responseCode) {
        0 -> {
            // A null purchase list returns from the whole function, not just this branch.
            for (purchase in purchases ?: return) {
                val connectionState = billingManager.checkBillingClientState()
                // The client state picks the products-based path or the skus-based path. Both call
                // acknowledgePurchase first and then notify on Main. A purchase with no first
                // product or sku is skipped.
                if (connectionState != null && connectionState.responseCode == 0) {
                    val token = purchase.products.firstOrNull()
                    if (token != null) {
                        BillingManager.acknowledgePurchase(billingManager, purchase)
                        withContext(Dispatchers.Main) {
                            acknowledgePurchaseCoroutine(purchase, billingManager)
                        }
                    }
                } else {
                    val token = purchase.skus.firstOrNull()
                    if (token != null) {
                        BillingManager.acknowledgePurchase(billingManager, purchase)
                        withContext(Dispatchers.Main) {
                            consumePurchaseCoroutine(purchase, billingManager)
                        }
                    }
                }
            }
        }
        1 -> return
        else -> {
            withContext(Dispatchers.Main) {
                showErrorToastCoroutine()
            }
            AnalyticsReporter.trackEventWithArg(
                "Pay_Error",
                "callback=update;code=${billingResult!!.responseCode}"
            )
        }
    }
}
