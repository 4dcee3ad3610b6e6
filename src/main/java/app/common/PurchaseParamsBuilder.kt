package app.common

import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails

/** Collects what a purchase flow through sku details needs: the sku and the buyer's ids. */
class PurchaseParamsBuilder {
    var skuDetailsList: ArrayList<SkuDetails> = ArrayList()
    var obfuscatedAccountId: String? = null
    var obfuscatedProfileId: String? = null

    /** The flow buys the first sku of the list. */
    fun build(): BillingFlowParams {
        require(skuDetailsList.isNotEmpty()) { "SkuDetails must be provided." }
        return BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList[0]).build()
    }
}
