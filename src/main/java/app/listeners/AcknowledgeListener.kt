package app.listeners

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult

/**
 * Answer to a purchase acknowledgement (kind 7: from BillingManager.acknowledgePurchase). The
 * backend check of the purchase runs on its own, so the answer needs no further handling.
 */
class AcknowledgeListener(private val kind: Int) : AcknowledgePurchaseResponseListener {
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
    }
}
