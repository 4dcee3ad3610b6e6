/*
 * Calls BillingManager.queryProductDetails for the stored activity and skuId, with its flag set to
 * true.
 */
package app.vip

class BillingReconnectJob(
    private val activity: androidx.appcompat.app.AppCompatActivity,
    private val billingManager: BillingManager,
    private val skuId: String
) {

    suspend fun run() {
        BillingManager.queryProductDetails(billingManager, true, activity, skuId)
    }
}
