package app.vip

import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.QueryProductDetailsParams
import kotlinx.coroutines.CoroutineScope

/*
 * The coroutine bodies BillingManager launches, and the names it uses for its listener types.
 */

/** BillingManager's name for a registered listener (a VipActivity or a SubscriptionDialog). */
typealias VipPurchaseListener = DeferredAction

/** BillingManager's name for the receiver of the purchases it queried. */
typealias ProductsCallback = VipPurchaseLauncher

/** Restoring hands the owned subscriptions to the VIP screen like any purchase query. */
typealias RestorePurchasesCallback = VipPurchaseLauncher

/** BillingManager's name for its connection listener. */
typealias BillingConnectionListener = BillingSetupListener

/** Hands the queried purchases (null when the query failed) on. */
fun VipPurchaseLauncher.onResult(purchases: List<*>?) = handlePurchases(purchases)

/** New prices were applied to the plans: the listener shows them again. */
fun DeferredAction.onPricesUpdated() = runAction()

/** Launches the purchase flow of one product through its sku details. */
class SkuPurchaseTask(
    private val activity: AppCompatActivity,
    private val manager: BillingManager,
    private val productId: String?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (productId != null) SkuDetailsPurchaseJob(activity, manager, productId).run()
    }
}

/** Loads the product details (and prices), then launches the flow when asked. */
class ProductDetailsLoadTask(
    private val manager: BillingManager,
    private val launchFlow: Boolean,
    private val activity: AppCompatActivity?,
    private val productId: String?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        BillingManager.loadProductDetails(manager, launchFlow, activity, productId)
    }
}

/** The products were not loaded when a purchase was asked for: loads them and launches the flow. */
class PurchaseRetryTask(
    private val activity: AppCompatActivity,
    private val manager: BillingManager,
    private val productId: String?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        BillingManager.loadProductDetails(manager, true, activity, productId)
    }
}

/** Queries the owned subscriptions and hands them to the callback. */
class PurchasesQueryTask(
    private val manager: BillingManager,
    private val callback: ProductsCallback?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.runSubscriptionQuery(callback)
    }
}

/** Queries the product details of the store. */
class ProductDetailsQueryTask(
    private val manager: BillingManager,
    private val query: QueryProductDetailsParams
) : suspend (CoroutineScope) -> ProductDetailsResult? {
    override suspend fun invoke(scope: CoroutineScope): ProductDetailsResult? =
        ProductQueryJob(manager, query).run()
}

/** Hands a made purchase to the backend check. */
class AcknowledgeTask(
    private val purchase: com.android.billingclient.api.Purchase,
    private val manager: BillingManager
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        app.purchase.PurchaseHelper.handlePurchase(purchase, 0, app.billing.PurchaseStateImpl(manager, 0))
    }
}

/** Tells the app that the VIP state changed. */
class VipStateSyncTask : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ProcessStartJob().run()
    }
}

/** The product details could not be loaded for a purchase: tells the user. */
class QueryFailedTask : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        com.blankj.utilcode.util.ToastUtils.showShort(2131820809)
    }
}

/** Handles a purchase update of the store. */
class ProcessPurchasesCoroutine(
    private val billingResult: com.android.billingclient.api.BillingResult?,
    private val purchases: List<com.android.billingclient.api.Purchase>?,
    private val manager: BillingManager
) {
    suspend fun run() = processPurchasesCoroutine(billingResult, purchases, manager)
}

/** A purchase update reported an error: tells the user. */
internal fun showErrorToastCoroutine() {
    com.blankj.utilcode.util.ToastUtils.showShort(2131820809)
}

/** Logs which plan was bought. */
class LogPlanEventCoroutine(private val sku: String?, completion: Any? = null) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = logPlanEventCoroutine(sku ?: "")
}
