/*
 * Starts a purchase for skuId from the SkuDetails cached in BillingManager, using the first entry
 * whose sku matches. With no cached list, no match or no billing client, nothing happens;
 * otherwise the params carry only that entry, plus the user id as account id.
 */
package app.vip

import app.common.PurchaseParamsBuilder
import app.core.AuthSyncManager

class SkuDetailsPurchaseJob(
    private val activity: androidx.appcompat.app.AppCompatActivity,
    private val billingManager: BillingManager,
    private val skuId: String
) {
    
    suspend fun run() {
        val details = billingManager.skuDetails
        if (details != null) {
            val targetDetail = details.firstOrNull { it.sku == skuId }
            if (targetDetail != null) {
                val params = PurchaseParamsBuilder().apply {
                    skuDetailsList = arrayListOf(targetDetail)
                    obfuscatedAccountId = AuthSyncManager.getUserId().toString()
                    obfuscatedProfileId = ""
                }.build()
                billingManager.billingClient?.launchBillingFlow(activity, params)
            }
        }
    }
}
