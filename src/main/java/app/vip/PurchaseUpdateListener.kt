/*
 * Receives purchase updates from the Billing library and hands the result and the purchase list,
 * which may be null, to ProcessPurchasesCoroutine on Dispatchers.IO in the app scope, so the
 * callback returns without waiting.
 */
package app.vip

import app.coroutines.CoroutineScopes
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PurchaseUpdateListener(
    private val billingManager: BillingManager
) : PurchasesUpdatedListener {

    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {
        CoroutineScopes.appScope().launch(Dispatchers.IO) {
            ProcessPurchasesCoroutine(billingResult, list, billingManager).run()
        }
    }
}
