package app.vip

import androidx.appcompat.app.l_2

/**
 * This suspending wrapper passes its arguments unchanged to BillingManager.queryProductDetails.
 */
internal suspend fun refreshSubscriptionCoroutine(
    billingManager: BillingManager,
    forceRefresh: Boolean,
    dialog: l_2,
    sku: String
) {
    BillingManager.queryProductDetails(billingManager, forceRefresh, dialog, sku)
}
