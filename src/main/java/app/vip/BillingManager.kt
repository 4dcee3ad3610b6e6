/*
 * Wraps a Play Billing client so the app can load subscription prices, launch purchases and react
 * to completed purchases. queryProducts uses the product-details query when the client reports
 * PRODUCT_DETAILS as supported, and otherwise falls back to the older sku-details query. Either
 * path writes formatted prices into the GoodsItem plans held in productDetails, then notifies the
 * listeners. purchase makes the same choice: a successful product-details result first, then
 * loaded sku details, and otherwise a retry task. The companion keeps one manager per process and
 * runs the steps after a purchase: recording the user level, notifying listeners and
 * acknowledging.
 */
package app.vip

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.AcknowledgePurchaseParams.Builder as AcknowledgeRequest
import app.ads.AdManager
import app.billing.SkuDetailsCallback
import app.coroutines.CoroutineScopes
import app.lifecycle.LoadingDialog as PurchaseSuccessDialog
import com.android.billingclient.api.BillingFlowParams.Builder as BillingFlowBuilder
import app.api.GoodsItem
import app.listeners.AcknowledgeListener
import app.core.KeyValueStore
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams.Builder as FlowProductParams
import com.android.billingclient.api.QueryProductDetailsParams.Product.Builder as ProductQuery
import app.providers.ValueProvider
import com.android.billingclient.api.QueryProductDetailsParams.Builder as ProductListBuilder
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.SkuDetailsParams.Builder as SkuQuery
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.blankj.utilcode.util.ToastUtils
import com.google.android.gms.common.internal.Preconditions
import org.json.JSONObject
import com.x.secret.browser.ui.vip.VipActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern

/**
 * A null context throws at construction, and the new client starts connecting straight away when
 * it is not ready.
 */
class BillingManager(context: Context?) {

    val context: Context
    var billingClient: BillingClient? = null
    /**
     * Result of the product-details query; a response code of 0 (OK) here is what purchase and
     * loadProductDetails check to reuse it rather than query again.
     */
    var productResult: ProductDetailsResult? = null
    /**
     * When true, fetchPurchases answers from cachedProducts without using the client.
     */
    var productsReady = false
    /**
     * Filled by the sku-details query; when non-empty, querySkuDetails reuses it instead of
     * querying again.
     */
    var skuDetails: List<SkuDetails>? = null
    var cachedProducts: List<Any>? = null
    /**
     * The plans whose ids are queried; both price-apply methods write price and
     * originalPriceDisplay into these same items, and both queries return early when it is null or
     * empty.
     */
    var productDetails: List<GoodsItem>? = null
    /**
     * A copy-on-write list lets the notify loops iterate while listeners are added or removed
     * elsewhere; null entries are skipped everywhere.
     */
    val listeners = CopyOnWriteArrayList<DeferredAction?>()
    val connecting = AtomicBoolean(false)
    /**
     * Counts every startConnection call, the first one included.
     */
    var retryCount = 0

    init {
        // The purchases listener comes from this lazy holder; init throws unless its value is a
        // non-null PurchasesUpdatedListener.
        val listenerHolder = lazy(ValueProvider(this, 27))
        this.retryCount = 0
        this.context = context ?: throw IllegalArgumentException("Please provide a valid Context.")
        val listener = listenerHolder.value as PurchasesUpdatedListener?
            ?: throw IllegalArgumentException("Please provide a valid listener for purchases updates.")
        val client = BillingClient.newBuilder(this.context).setListener(listener).enablePendingPurchases().build()
        this.billingClient = client
        if (!client.isReady) {
            startConnection()
        }
    }

    /**
     * The arguments travel to BillingConnectionListener so the interrupted request, launching a
     * flow for productId or answering callback, can go on once the connection is set up.
     */
    fun startConnection(
        launchFlow: Boolean = false,
        activity: AppCompatActivity? = null,
        callback: ProductsCallback? = null,
        productId: String? = null
    ) {
        billingClient?.startConnection(BillingConnectionListener(this, launchFlow, activity, productId, callback))
        retryCount++
    }

    fun purchase(activity: AppCompatActivity, productId: String?) {
        // A null result (no client) or a non-zero code sends the purchase through the sku-details
        // path below.
        val supported = checkBillingClientState()
        if (supported != null && supported.responseCode == 0) {
            // Order of preference: a successful product-details result, then loaded sku details,
            // then a retry once details arrive.
            if (productResult?.billingResult?.responseCode == 0) {
                launchProductDetailsFlow(activity, productId)
            } else if (!skuDetails.isNullOrEmpty()) {
                launchSkuFlow(activity, productId)
            } else {
                // Nothing is loaded yet, so PurchaseRetryTask runs in the activity's lifecycle
                // scope and is cancelled when the activity is destroyed.
                activity.lifecycleScope.launch(block = PurchaseRetryTask(activity, this, productId))
            }
        } else {
            // launchFlow is true so the sku flow starts as soon as the details come back.
            querySkuDetails(true, activity, productId)
        }
    }

    /** The sku details the older query returned. */
    var skuDetailsList: List<SkuDetails>?
        get() = skuDetails
        set(value) { skuDetails = value }

    /** Applies the sku details' prices to the plans. */
    fun refreshProducts() = applySkuDetailsPrices()

    /** Loads the products (and prices), then launches the flow when asked. */
    fun refreshProducts(launchFlow: Boolean, activity: AppCompatActivity?, productId: String?) =
        queryProducts(launchFlow, activity, productId)

    /** Applies the product details' prices to the plans; true when a price changed. */
    fun updatePricesFromProductDetails() = applyProductDetailsPrices()

    /** Applies the sku details' prices to the plans; true when a price changed. */
    fun updatePricesFromSkuDetails() = applySkuDetailsPrices()

    /** Buys the plan with the given product id. */
    fun launchPurchaseFlow(activity: AppCompatActivity, productId: String?) = purchase(activity, productId)

    /** Hands the owned subscriptions to the callback. */
    fun requestProducts(callback: ProductsCallback?) = fetchPurchases(callback)

    /** Launches the purchase flow through the sku details. */
    fun launchPurchase(activity: AppCompatActivity, productId: String?) = launchSkuFlow(activity, productId)

    /**
     * Returns null without a client; otherwise the client's answer for PRODUCT_DETAILS, where
     * response code 0 means supported.
     */
    fun checkBillingClientState(): BillingResult? {
        val client = billingClient ?: return null
        val result: BillingResult = client.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS)
        return result
    }

    /**
     * Finds the product whose id matches productId in the last product-details result and launches
     * one purchase flow for it; a toast is shown when no product matches or the launch fails.
     */
    fun launchProductDetailsFlow(activity: AppCompatActivity, productId: String?) {
        // Stays null when there is no result or no matching product, which triggers the toast at
        // the end.
        var launched: Any? = null
        val products = productResult?.productDetailsList
        if (products != null) {
            val details = products.firstOrNull { it.productId == productId }
            if (details != null) {
                val productParams = FlowProductParams()
                productParams.productDetails = details
                // A one-time offer token is set first; when the product also has subscription
                // offers, the first subscription offer's token replaces it.
                if (details.oneTimePurchaseOfferDetails != null) {
                    val offerToken = details.oneTimePurchaseOfferDetails!!.offerToken
                    if (offerToken != null) {
                        productParams.offerToken = offerToken
                    }
                }
                val offers = details.subscriptionOfferDetails
                if (offers != null) {
                    val offer = offers.firstOrNull()
                    if (offer != null) {
                        val offerToken = offer.offerToken
                        if (offerToken != null) {
                            productParams.offerToken = offerToken
                        }
                    }
                }
                // These checks apply the builder's own requirements first, so a missing offer
                // token for a subscription throws with this message.
                Preconditions.checkNotNull(
                    productParams.productDetails as ProductDetails,
                    "ProductDetails is required for constructing ProductDetailsParams."
                )
                if ((productParams.productDetails as ProductDetails).subscriptionOfferDetails != null) {
                    java.util.Objects.requireNonNull<String?>(
                        productParams.offerToken as String?,
                        "offerToken is required for constructing ProductDetailsParams for subscriptions."
                    )
                }
                // Each flow carries exactly one product.
                val paramsList = listOf(productParams.build())
                val flowBuilder = BillingFlowBuilder()
                flowBuilder.productParamsList = ArrayList(paramsList)
                val flowParams = flowBuilder.build()
                var result: BillingResult? = null
                val client = billingClient
                if (client != null) {
                    result = client.launchBillingFlow(activity, flowParams)
                    launched = result
                }
                if (result != null && result.responseCode == 0) {
                    for (listener in listeners) {
                        if (listener != null) {
                            // Neither listener type reacts to the flow being launched.
                            when ((listener as VipPurchaseListener).type) {
                                0 -> {}
                                else -> {}
                            }
                        }
                    }
                } else {
                    // Shown when launchBillingFlow returns a non-zero code or there is no client.
                    ToastUtils.showShort(2131820809)
                }
                // A matching product was handled, so the check below does not show a second toast.
                launched = Unit
            }
        }
        if (launched == null) {
            ToastUtils.showShort(2131820809)
        }
    }

    fun launchSkuFlow(activity: AppCompatActivity, productId: String?) {
        // SkuPurchaseTask runs on the main dispatcher in the activity's scope.
        activity.lifecycleScope.launch(Dispatchers.Main, block = SkuPurchaseTask(activity, this, productId))
    }

    fun queryProducts(launchFlow: Boolean, activity: AppCompatActivity?, productId: String?) {
        // Without plans there is nothing to price, so no connection is started.
        if (productDetails.isNullOrEmpty()) {
            return
        }
        if (billingClient?.isReady != true) {
            // The launch arguments go along so the connection listener can resume this query once
            // connected.
            startConnection(launchFlow, activity, productId = productId)
        } else {
            val supported = checkBillingClientState()
            if (supported != null && supported.responseCode == 0) {
                // The application scope lets the query finish even if the activity goes away.
                CoroutineScopes.applicationScope()
                    .launch(block = ProductDetailsLoadTask(this, launchFlow, activity, productId))
            } else {
                querySkuDetails(launchFlow, activity, productId)
            }
        }
    }

    /**
     * Answers from the cache when productsReady is set, queries when connected, and otherwise
     * connects with the callback so the answer comes once the connection is up.
     */
    fun fetchPurchases(callback: ProductsCallback?) {
        if (productsReady) {
            callback?.onResult(cachedProducts)
        } else if (billingClient?.isReady == true) {
            CoroutineScopes.applicationScope().launch(block = PurchasesQueryTask(this, callback))
        } else {
            startConnection(callback = callback)
        }
    }

    /**
     * With sku details already loaded it only reapplies prices and optionally launches the flow;
     * otherwise it queries all plan ids as subscriptions.
     */
    fun querySkuDetails(launchFlow: Boolean, activity: AppCompatActivity?, productId: String?) {
        if (productDetails.isNullOrEmpty()) {
            // With no plans the apply call finds no item to update and returns false.
            applySkuDetailsPrices()
            return
        }
        if (!skuDetails.isNullOrEmpty()) {
            applySkuDetailsPrices()
            if (launchFlow && activity != null) {
                launchSkuFlow(activity, productId)
            }
            return
        }
        // Plans with a null id are left out of the query.
        val skuIds: List<String> = productDetails
            ?.filter { it.productId != null }
            ?.mapNotNull { it.productId }
            ?: emptyList()
        val query = SkuQuery().apply {
            skuList = ArrayList(skuIds)
            skuType = "subs"
        }
        // SkuDetailsCallback carries the launch arguments so the flow can start when the details
        // arrive.
        billingClient?.querySkuDetailsAsync(query.build(), SkuDetailsCallback(this, launchFlow, activity, productId))
    }

    /**
     * For each product matching a plan id, reads the pricing phases of the product's first
     * subscription offer. Only phases with recurrenceMode 1 (infinite recurring in Play Billing)
     * and a positive price set the plan's price, so if several qualify the last one wins. Returns
     * true when any plan was updated.
     */
    fun applyProductDetailsPrices(): Boolean {
        var updated = false
        val products = productResult?.productDetailsList
        if (products != null) {
            for (product in products) {
                val goods = productDetails ?: continue
                for (item in goods) {
                    if (product.productId != item.productId) continue
                    // A product without subscription offers leaves this plan unchanged.
                    val phases = product.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList ?: continue
                    for (phase in phases) {
                        if (phase.recurrenceMode == 1) {
                            val micros = phase.priceAmountMicros
                            if (micros > 0L) {
                                val price = phase.formattedPrice
                                item.price = price
                                val discount = item.discount
                                if (!discount.isNullOrEmpty()) {
                                    runCatching {
                                        // Example: discount "30% off" gives digits "30"; 6990000
                                        // micros × 100 / 1e6 / 70 ≈ 9.9857, shown as the currency
                                        // code plus "9.99".
                                        val digits = Pattern.compile("[^0-9]").matcher(item.discount).replaceAll("")
                                        // The listed price is discounted; scale it back up by the discount percentage.
                                        val original = micros * 100.0f / 1E06f / (100.0f - digits.trim().toFloat())
                                        // A discount with no digits fails in toFloat, and 100
                                        // gives an infinite value that BigDecimal rejects;
                                        // runCatching swallows both, leaving originalPriceDisplay
                                        // as it was while price is already updated.
                                        item.originalPriceDisplay = phase.priceCurrencyCode + " " +
                                            BigDecimal(original.toDouble()).setScale(2, RoundingMode.HALF_UP)
                                    }
                                } else {
                                    item.originalPriceDisplay = price
                                }
                                updated = true
                            }
                        }
                    }
                }
            }
        }
        // Listeners hear about prices only when at least one plan was updated.
        if (updated) {
            for (listener in listeners) {
                if (listener != null) {
                    (listener as VipPurchaseListener).onPricesUpdated()
                }
            }
        }
        return updated
    }

    /**
     * Same matching for sku details, keyed by sku. The price comes from "original_price" in the
     * sku's JSON when present, else "price". Returns true when any plan matched.
     */
    fun applySkuDetailsPrices(): Boolean {
        var updated = false
        val skus = skuDetails
        if (skus != null) {
            for (details in skus) {
                val goods = productDetails ?: continue
                for (item in goods) {
                    if (details.sku != item.productId) continue
                    val json = JSONObject(details.originalJson)
                    item.price = if (json.has("original_price")) json.optString("original_price") else json.optString("price")
                    val discount = item.discount
                    if (!discount.isNullOrEmpty()) {
                        runCatching {
                            val digits = Pattern.compile("[^0-9]").matcher(item.discount).replaceAll("")
                            val discountPercent = digits.trim().toFloat()
                            // The listed price is discounted; scale it back up by the discount percentage.
                            val original = details.priceAmountMicros * 100.0f / 1E06f / (100.0f - discountPercent)
                            item.originalPriceDisplay = details.priceCurrencyCode + " " +
                                BigDecimal(original.toDouble()).setScale(2, RoundingMode.HALF_UP)
                        }
                    } else {
                        item.originalPriceDisplay =
                            if (json.has("original_price")) json.optString("original_price") else json.optString("price")
                    }
                    // Set for every matching plan, even when the price string is unchanged.
                    updated = true
                }
            }
        }
        if (updated) {
            for (listener in listeners) {
                if (listener != null) {
                    (listener as VipPurchaseListener).onPricesUpdated()
                }
            }
        }
        return updated
    }

    companion object {
        /**
         * Volatile plus the synchronized re-check in getInstance makes sure only one manager is
         * built, even when several threads ask at once.
         */
        @Volatile
        var instance: BillingManager? = null

        /** Set once a stored purchase is being sent to the backend in this process. */
        var isPurchaseHandled: Boolean
            get() = app.purchase.PurchaseHelper.purchaseHandled
            set(value) { app.purchase.PurchaseHelper.purchaseHandled = value }

        /** The one manager of the process, made on first use. */
        @JvmStatic
        fun getInstance(context: Context): BillingManager =
            instance ?: synchronized(this) {
                // The application context is kept so the manager does not hold on to an activity.
                instance ?: BillingManager(context.applicationContext ?: context).also { instance = it }
            }

        /** The manager for a screen: the one of the process. */
        @JvmStatic
        fun create(context: Context): BillingManager = getInstance(context)

        /** Loads the product details (and prices), then launches the flow when asked. */
        @JvmStatic
        suspend fun queryProductDetails(
            manager: BillingManager,
            launchFlow: Boolean,
            activity: AppCompatActivity?,
            productId: String?
        ) = loadProductDetails(manager, launchFlow, activity, productId)

        /**
         * Reads state from the purchase's JSON. A missing purchaseState counts as 1 and a missing
         * acknowledged flag counts as true, so only purchases explicitly marked unacknowledged and
         * not in state 4 are acknowledged.
         */
        fun acknowledgePurchase(controller: BillingManager, purchase: Purchase) {
            val extras = JSONObject(purchase.originalJson)
            val state = extras.optInt("purchaseState", 1)
            if (state != 4 && !extras.optBoolean("acknowledged", true)) {
                // The token is read from "token", falling back to "purchaseToken".
                val token = extras.optString(
                    "token",
                    extras.optString("purchaseToken")
                ) ?: throw IllegalArgumentException("Purchase token must be set")
                val params = AcknowledgeRequest()
                params.purchaseToken = token
                // Any exception thrown while calling acknowledgePurchase is swallowed; the outcome
                // goes to AcknowledgeListener.
                runCatching {
                    controller.billingClient?.acknowledgePurchase(
                        params.build(),
                        AcknowledgeListener(7)
                    )
                }
            }
        }

        /**
         * Runs after a purchase in this order: calls KeyValueStore.put with 1 and "USER_LEVEL",
         * launches the VIP state sync, tells AdManager, shows each listener's success dialog, and
         * finally acknowledges the purchase.
         */
        suspend fun notifyPurchaseListeners(purchase: Purchase, controller: BillingManager) {
            KeyValueStore.put(1, "USER_LEVEL")
            CoroutineScopes.applicationScope().launch(block = VipStateSyncTask())
            AdManager.onPurchaseCompleted()
            for (listener in controller.listeners) {
                if (listener != null) {
                    val purchaseListener = listener as VipPurchaseListener
                    when (purchaseListener.type) {
                        // A type 0 listener targets a VipActivity; the dialog is shown only while
                        // the activity is neither finishing nor destroyed.
                        0 -> {
                            val activity = purchaseListener.target as VipActivity
                            if (!activity.isFinishing && !activity.isDestroyed) {
                                (activity.viewModelLazy.value as PurchaseSuccessDialog).show()
                            }
                        }
                        else -> {
                            val dialog = purchaseListener.target as SubscriptionDialog
                            // A detached dialog is skipped so no dialog is shown on it.
                            if (dialog.isDetached) continue
                            (dialog.viewModel.value as PurchaseSuccessDialog).show()
                        }
                    }
                }
            }
            // Acknowledgement runs on the IO dispatcher and this function waits for it, so it
            // happens only after every dialog has been handled.
            withContext(Dispatchers.IO, AcknowledgeTask(purchase, controller))
        }

        /**
         * Skips the query when there are no plans or a successful result is already stored, then
         * applies prices and optionally launches the flow. Otherwise it builds a subscription
         * query for every plan id, stores the result and does the same on success.
         */
        suspend fun loadProductDetails(
            manager: BillingManager,
            launchFlow: Boolean,
            activity: AppCompatActivity?,
            productId: String?
        ) {
            if (manager.productDetails.isNullOrEmpty()) {
                manager.applyProductDetailsPrices()
                return
            }
            if (manager.productResult?.billingResult?.responseCode == 0) {
                manager.applyProductDetailsPrices()
                if (launchFlow && activity != null) {
                    manager.launchProductDetailsFlow(activity, productId)
                }
                return
            }
            val products: List<QueryProductDetailsParams.Product> = manager.productDetails
                ?.filter { it.productId != null }
                ?.map { item ->
                    val query = ProductQuery()
                    // The filter above keeps only plans whose id is not null.
                    query.productId = item.productId!!
                    query.productType = "subs"
                    query.build()
                }
                ?: emptyList()
            val listBuilder = ProductListBuilder()
            // Reached when every plan has a null id, in which case this throws.
            if (products.isEmpty()) {
                throw IllegalArgumentException("Product list cannot be empty.")
            }
            // Applies the library's rule that one query holds a single product type; since every
            // product here is built as "subs", the set holds one type.
            val productTypes = HashSet<String>()
            for (product in products) {
                if ("play_pass_subs" != product.productType) {
                    productTypes.add(product.productType)
                }
            }
            if (productTypes.size > 1) {
                throw IllegalArgumentException("All products should be of the same product type.")
            }
            listBuilder.productList = products
            val query = listBuilder.build()
            // The result is stored even on failure, and since its code is then non-zero the next
            // call queries again.
            manager.productResult = withContext(Dispatchers.IO, ProductDetailsQueryTask(manager, query))
            if (manager.productResult?.billingResult?.responseCode == 0) {
                manager.applyProductDetailsPrices()
                if (launchFlow && activity != null) {
                    manager.launchProductDetailsFlow(activity, productId)
                }
            } else if (launchFlow && activity != null) {
                // QueryFailedTask runs on the main thread only when the caller asked for a flow.
                activity.lifecycleScope.launch(Dispatchers.Main, block = QueryFailedTask())
            }
        }
    }
}
