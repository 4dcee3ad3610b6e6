package app.vip

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.ack.AcknowledgeRequest
import app.ads.AdManager
import app.callbacks.SkuDetailsCallback
import app.concurrency.CoroutineScopes
import app.dialog.PurchaseSuccessDialog
import app.flow.BillingFlowBuilder
import app.api.GoodsItem
import app.listeners.AcknowledgeListener
import app.logging.PlayBillingLogger
import app.prefs.ApplicationPreferences
import app.products.FlowProductParams
import app.products.ProductQuery
import app.providers.ValueProvider
import app.query.ProductListBuilder
import app.request.ProductDetailsQuery
import app.sku.SkuQuery
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.c_2
import com.android.billingclient.api.e_2
import com.android.billingclient.api.g_2
import com.android.billingclient.api.l_2
import com.android.billingclient.api.m_2
import com.android.billingclient.api.q_2
import com.android.billingclient.api.r_2
import com.android.billingclient.api.x_2
import com.android.billingclient.api.z_2
import com.blankj.utilcode.util.w_2
import com.google.android.gms.internal.play_billing.zzaa
import com.google.android.gms.internal.play_billing.zzai
import com.google.android.gms.internal.play_billing.zzb
import com.google.android.gms.internal.play_billing.zzgh
import com.google.android.gms.internal.play_billing.zzgl
import com.google.android.gms.internal.play_billing.zzgr
import com.google.android.gms.internal.play_billing.zzhi
import com.x.secret.browser.ui.vip.VipActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern

class BillingManager(context: Context?) {

    val context: Context
    var billingClient: c_2? = null
    var productResult: m_2? = null
    var productsReady = false
    var skuDetails: List<SkuDetails>? = null
    var cachedProducts: List<Any>? = null
    var productDetails: List<GoodsItem>? = null
    val listeners = CopyOnWriteArrayList<DeferredAction?>()
    val connecting = AtomicBoolean(false)
    var retryCount = 0

    init {
        val listenerHolder = lazy(ValueProvider(this, 27))
        this.retryCount = 0
        this.context = context ?: throw IllegalArgumentException("Please provide a valid Context.")
        val listener = listenerHolder.value as q_2?
            ?: throw IllegalArgumentException("Please provide a valid listener for purchases updates.")
        val client = c_2(this.context, listener)
        this.billingClient = client
        if (!client.b()) {
            startConnection()
        }
    }

    fun startConnection(
        launchFlow: Boolean = false,
        activity: AppCompatActivity? = null,
        callback: ProductsCallback? = null,
        productId: String? = null
    ) {
        billingClient?.g(BillingConnectionListener(this, launchFlow, activity, productId, callback))
        retryCount++
    }

    fun purchase(activity: AppCompatActivity, productId: String?) {
        val supported = checkBillingClientState()
        if (supported != null && supported.a == 0) {
            if (productResult?.a?.a == 0) {
                launchProductDetailsFlow(activity, productId)
            } else if (!skuDetails.isNullOrEmpty()) {
                launchSkuFlow(activity, productId)
            } else {
                activity.lifecycleScope.launch(block = PurchaseRetryTask(activity, this, productId))
            }
        } else {
            querySkuDetails(true, activity, productId)
        }
    }

    fun checkBillingClientState(): g_2? {
        val client = billingClient ?: return null
        val result: g_2

        if (!client.b()) {
            result = z_2.l
            if (result.a != 0) {
                (client.f as PlayBillingLogger).logFailure(x_2.b(2, 5, result))
            } else {
                (client.f as PlayBillingLogger).logSuccess(x_2.c(5))
            }
        } else {
            result = if (client.i) z_2.k else z_2.n
            if (result.a != 0) {
                var payload: zzgh? = null
                try {
                    val builder = zzgh.zzz()
                    val status = zzgr.zzz()
                    status.zzk(result.a)
                    status.zzj(result.b)
                    status.zzl(9)
                    builder.zzi(status)
                    builder.zzk(5)
                    val info = zzhi.zzz()
                    info.zzi(2)
                    builder.zzj(info.zzc() as zzhi)
                    payload = builder.zzc() as zzgh
                } catch (e: Exception) {
                    zzb.zzm("BillingLogger", "Unable to create logging payload", e)
                }
                (client.f as PlayBillingLogger).logFailure(payload)
            } else {
                var payload: zzgl? = null
                try {
                    val builder = zzgl.zzz()
                    builder.zzj(5)
                    val info = zzhi.zzz()
                    info.zzi(2)
                    builder.zzi(info.zzc() as zzhi)
                    payload = builder.zzc() as zzgl
                } catch (e: Exception) {
                    zzb.zzm("BillingLogger", "Unable to create logging payload", e)
                }
                (client.f as PlayBillingLogger).logSuccess(payload)
            }
        }
        return result
    }

    fun launchProductDetailsFlow(activity: AppCompatActivity, productId: String?) {
        var launched: Any? = null
        val products = productResult?.b
        if (products != null) {
            val details = products.firstOrNull { it.c == productId }
            if (details != null) {
                val productParams = FlowProductParams(null)
                productParams.productDetails = details
                if (details.a() != null) {
                    val offerToken = details.a()!!.a
                    if (offerToken != null) {
                        productParams.offerToken = offerToken
                    }
                }
                val offers = details.h
                if (offers != null) {
                    val offer = offers.firstOrNull()
                    if (offer != null) {
                        val offerToken = offer.a
                        if (offerToken != null) {
                            productParams.offerToken = offerToken
                        }
                    }
                }
                zzaa.zzc(
                    productParams.productDetails as l_2,
                    "ProductDetails is required for constructing ProductDetailsParams."
                )
                if ((productParams.productDetails as l_2).h != null) {
                    zzaa.zzc(
                        productParams.offerToken as String?,
                        "offerToken is required for constructing ProductDetailsParams for subscriptions."
                    )
                }
                val paramsList = listOf(e_2(productParams))
                val flowBuilder = BillingFlowBuilder()
                flowBuilder.productParamsList = ArrayList(paramsList)
                val flowParams = flowBuilder.build()
                var result: g_2? = null
                val client = billingClient
                if (client != null) {
                    result = client.f(activity, flowParams)
                    launched = result
                }
                if (result != null && result.a == 0) {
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
                    w_2.a(2131820809)
                }
                launched = Unit
            }
        }
        if (launched == null) {
            w_2.a(2131820809)
        }
    }

    fun launchSkuFlow(activity: AppCompatActivity, productId: String?) {
        activity.lifecycleScope.launch(Dispatchers.Main, block = SkuPurchaseTask(activity, this, productId))
    }

    fun queryProducts(launchFlow: Boolean, activity: AppCompatActivity?, productId: String?) {
        if (productDetails.isNullOrEmpty()) {
            return
        }
        if (billingClient?.b() != true) {
            startConnection(launchFlow, activity, productId = productId)
        } else {
            val supported = checkBillingClientState()
            if (supported != null && supported.a == 0) {
                CoroutineScopes.applicationScope()
                    .launch(block = ProductDetailsLoadTask(this, launchFlow, activity, productId))
            } else {
                querySkuDetails(launchFlow, activity, productId)
            }
        }
    }

    fun fetchPurchases(callback: ProductsCallback?) {
        if (productsReady) {
            callback?.onResult(cachedProducts)
        } else if (billingClient?.b() == true) {
            CoroutineScopes.applicationScope().launch(block = PurchasesQueryTask(this, callback))
        } else {
            startConnection(callback = callback)
        }
    }

    fun querySkuDetails(launchFlow: Boolean, activity: AppCompatActivity?, productId: String?) {
        if (productDetails.isNullOrEmpty()) {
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
        val skuIds: List<String> = productDetails
            ?.filter { it.productId != null }
            ?.mapNotNull { it.productId }
            ?: emptyList()
        val query = SkuQuery().apply {
            skuList = ArrayList(skuIds)
            skuType = "subs"
        }
        billingClient?.d(query.build(), SkuDetailsCallback(this, launchFlow, activity, productId))
    }

    fun applyProductDetailsPrices(): Boolean {
        var updated = false
        val products = productResult?.b
        if (products != null) {
            for (product in products) {
                val goods = productDetails ?: continue
                for (item in goods) {
                    if (product.c != item.productId) continue
                    val phases = product.h?.firstOrNull()?.b?.phases ?: continue
                    for (phase in phases) {
                        if (phase.d == 1) {
                            val micros = phase.b
                            if (micros > 0L) {
                                val price = phase.a
                                item.price = price
                                val discount = item.discount
                                if (!discount.isNullOrEmpty()) {
                                    runCatching {
                                        val digits = Pattern.compile("[^0-9]").matcher(item.discount).replaceAll("")
                                        // The listed price is discounted; scale it back up by the discount percentage.
                                        val original = micros * 100.0f / 1E06f / (100.0f - digits.trim().toFloat())
                                        item.originalPrice = phase.c + " " +
                                            BigDecimal(original.toDouble()).setScale(2, RoundingMode.HALF_UP)
                                    }
                                } else {
                                    item.originalPrice = price
                                }
                                updated = true
                            }
                        }
                    }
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

    fun applySkuDetailsPrices(): Boolean {
        var updated = false
        val skus = skuDetails
        if (skus != null) {
            for (details in skus) {
                val goods = productDetails ?: continue
                for (item in goods) {
                    if (details.g() != item.productId) continue
                    val json = details.b
                    item.price = if (json.has("original_price")) json.optString("original_price") else json.optString("price")
                    val discount = item.discount
                    if (!discount.isNullOrEmpty()) {
                        runCatching {
                            val digits = Pattern.compile("[^0-9]").matcher(item.discount).replaceAll("")
                            val discountPercent = digits.trim().toFloat()
                            // The listed price is discounted; scale it back up by the discount percentage.
                            val original = details.e() * 100.0f / 1E06f / (100.0f - discountPercent)
                            item.originalPrice = details.f() + " " +
                                BigDecimal(original.toDouble()).setScale(2, RoundingMode.HALF_UP)
                        }
                    } else {
                        item.originalPrice =
                            if (json.has("original_price")) json.optString("original_price") else json.optString("price")
                    }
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
        @Volatile
        var instance: BillingManager? = null

        fun acknowledgePurchase(controller: BillingManager, purchase: Purchase) {
            val extras = purchase.c
            val state = extras.optInt("purchaseState", 1)
            if (state != 4 && !extras.optBoolean("acknowledged", true)) {
                val token = extras.optString(
                    "token",
                    extras.optString("purchaseToken")
                ) ?: throw IllegalArgumentException("Purchase token must be set")
                val params = AcknowledgeRequest()
                params.purchaseToken = token
                runCatching {
                    controller.billingClient?.e(
                        params,
                        AcknowledgeListener(7)
                    )
                }
            }
        }

        suspend fun notifyPurchaseListeners(purchase: Purchase, controller: BillingManager) {
            ApplicationPreferences.put(1, "USER_LEVEL")
            CoroutineScopes.applicationScope().launch(block = VipStateSyncTask())
            AdManager.onPurchaseCompleted()
            for (listener in controller.listeners) {
                if (listener != null) {
                    val purchaseListener = listener as VipPurchaseListener
                    when (purchaseListener.type) {
                        0 -> {
                            val activity = purchaseListener.target as VipActivity
                            if (!activity.isFinishing && !activity.isDestroyed) {
                                (activity.viewModelLazy.value as PurchaseSuccessDialog).show()
                            }
                        }
                        else -> {
                            val dialog = purchaseListener.target as SubscriptionDialog
                            if (dialog.isDetached) continue
                            (dialog.viewModel.value as PurchaseSuccessDialog).show()
                        }
                    }
                }
            }
            withContext(Dispatchers.IO, AcknowledgeTask(purchase, controller))
        }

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
            if (manager.productResult?.a?.a == 0) {
                manager.applyProductDetailsPrices()
                if (launchFlow && activity != null) {
                    manager.launchProductDetailsFlow(activity, productId)
                }
                return
            }
            val products: List<r_2> = manager.productDetails
                ?.filter { it.productId != null }
                ?.map { item ->
                    val query = ProductQuery()
                    query.productId = item.productId!!
                    query.productType = "subs"
                    r_2(query)
                }
                ?: emptyList()
            val listBuilder = ProductListBuilder()
            if (products.isEmpty()) {
                throw IllegalArgumentException("Product list cannot be empty.")
            }
            val productTypes = HashSet<String>()
            for (product in products) {
                if ("play_pass_subs" != product.b) {
                    productTypes.add(product.b)
                }
            }
            if (productTypes.size > 1) {
                throw IllegalArgumentException("All products should be of the same product type.")
            }
            listBuilder.productList = zzai.zzj(products)
            val query = ProductDetailsQuery(listBuilder)
            manager.productResult = withContext(Dispatchers.IO, ProductDetailsQueryTask(manager, query))
            if (manager.productResult?.a?.a == 0) {
                manager.applyProductDetailsPrices()
                if (launchFlow && activity != null) {
                    manager.launchProductDetailsFlow(activity, productId)
                }
            } else if (launchFlow && activity != null) {
                activity.lifecycleScope.launch(Dispatchers.Main, block = QueryFailedTask())
            }
        }
    }
}
