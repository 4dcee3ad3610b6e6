/*
 * Hands a purchase to BillingManager's purchase listeners, the same way the acknowledge path does.
 */
package app.vip

import com.android.billingclient.api.Purchase

internal suspend fun consumePurchaseCoroutine(
    purchase: Purchase,
    billingManager: BillingManager
) {
    BillingManager.notifyPurchaseListeners(purchase, billingManager)
}
