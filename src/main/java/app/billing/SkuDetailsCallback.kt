package app.billing

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.vip.BillingManager
import app.vip.QueryFailedTask
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * App part of BillingCallback, which stays out as a library merge (README): the answer to the
 * manager's sku details query; when [flag] is set and an activity is given, it goes on to the
 * purchase of [productId].
 */
class SkuDetailsCallback(
    private val manager: BillingManager,
    private val flag: Boolean,
    private val activity: AppCompatActivity?,
    private val productId: String?
) : SkuDetailsResponseListener {

    /**
     * A non-empty list is stored and the products are refreshed. A null or empty list leaves
     * skuDetailsList unchanged. Purchase or error handling runs only when flag is set and an
     * activity is present.
     */
    override fun onSkuDetailsResponse(
        billingResult: BillingResult,
        skuDetailsList: MutableList<SkuDetails>?
    ) {
        val isEmpty = skuDetailsList == null || skuDetailsList.isEmpty()
        if (!isEmpty) {
            manager.skuDetailsList = skuDetailsList
            manager.refreshProducts()
            if (flag && activity != null) {
                manager.launchPurchase(activity, productId)
            }
        } else if (flag && activity != null) {
            activity.lifecycleScope.launch(Dispatchers.Main, block = QueryFailedTask())
        }
    }
}
