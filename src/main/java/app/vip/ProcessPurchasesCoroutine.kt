package app.vip

import app.analytics.AnalyticsReporter
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.g_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun processPurchasesCoroutine(
    billingResult: g_2?,
    purchases: List<Purchase>?,
    billingManager: BillingManager
) {
    when (billingResult?.a) {
        0 -> {
            // A null purchases list returns from the whole function.
            for (purchase in purchases ?: return) {
                val connectionState = billingManager.checkBillingClientState()
                // The state check chooses between products and skus and between the two callbacks.
                // A purchase whose lookup gives null is skipped.
                if (connectionState != null && connectionState.a == 0) {
                    val token = qn.d0_2.F(purchase.products)
                    if (token != null) {
                        BillingManager.acknowledgePurchase(billingManager, purchase)
                        // acknowledgePurchase runs in the caller's context first; only the
                        // listener notification switches to Main.
                        withContext(Dispatchers.Main) {
                            acknowledgePurchaseCoroutine(purchase, billingManager)
                        }
                    }
                } else {
                    val token = qn.d0_2.F(purchase.skus)
                    if (token != null) {
                        BillingManager.acknowledgePurchase(billingManager, purchase)
                        withContext(Dispatchers.Main) {
                            consumePurchaseCoroutine(purchase, billingManager)
                        }
                    }
                }
            }
        }
        // A value of 1 returns with no toast and no event.
        1 -> return
        else -> {
            // Any other value shows an error toast on Main, then logs the value as Pay_Error.
            withContext(Dispatchers.Main) {
                showErrorToastCoroutine()
            }
            AnalyticsReporter.trackEventWithArg(
                "Pay_Error",
                "callback=update;code=${billingResult!!.a}"
            )
        }
    }
}
