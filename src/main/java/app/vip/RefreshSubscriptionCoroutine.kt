/*
 * Suspending wrapper that passes its arguments straight to BillingManager.queryProductDetails.
 */
package app.vip

import androidx.appcompat.app.AppCompatActivity

internal suspend fun refreshSubscriptionCoroutine(
    billingManager: BillingManager,
    forceRefresh: Boolean,
    dialog: AppCompatActivity,
    sku: String
) {
    BillingManager.queryProductDetails(billingManager, forceRefresh, dialog, sku)
}
