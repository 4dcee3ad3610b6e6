/*
 * Forwards an acknowledged purchase to the listeners registered on BillingManager.
 */
package app.vip

import com.android.billingclient.api.Purchase

internal suspend fun acknowledgePurchaseCoroutine(
    purchase: Purchase,
    billingManager: BillingManager
) {
    BillingManager.notifyPurchaseListeners(purchase, billingManager)
}
