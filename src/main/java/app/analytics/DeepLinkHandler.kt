/*
 * Receives deep-link and attribution data from three sources and stores the values under fixed
 * KeyValueStore keys: the AppsFlyer listener, deferred Facebook app links and an attribution map.
 * Each source then starts DeepLinkReportCoroutine on the IO dispatcher, but only while
 * KEY_HAS_COMPLETED_DEEP_LINK is false and AdIdStore returns a non-empty key. The same class also
 * implements list and validator interfaces, and its kind value picks how validate and
 * getIndexValue behave.
 */
package app.analytics

import app.adapter.ItemTypeSource
import app.ads.AdIdStore
import app.bookmark.BookmarkItem
import app.browser.init.DeepLinkReportCoroutine
import app.context.AppContext
import app.coroutines.CoroutineScopes
import app.core.KeyValueStore
import app.core4.HistoryBean
import app.errors.ErrorReporter
import app.list.IndexValueProvider
import com.x.secret.browser.ui.news.bean.NewsItem
import app.order.PriorityProvider
import android.text.TextUtils as TextUtil
import app.validation.ItemValidator
import app.validation.ListValidator
import app.validation.ValueValidator
import app.view2.ResultListener
import com.android.billingclient.api.BillingResult
import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult
import com.facebook.applinks.AppLinkData
import com.google.android.gms.tasks.OnFailureListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Objects

/**
 * kind is fixed per instance, so one object serves only one behaviour: for example, kind 2 reads
 * BookmarkItem types in getIndexValue, but validate treats kind 2 as a Long check.
 */
class DeepLinkHandler(
    val kind: Int,
) : DeepLinkListener, ResultListener, AppLinkData.CompletionHandler, OnFailureListener, IndexValueProvider, ItemTypeSource, ValueValidator, ItemValidator, ListValidator, PriorityProvider {

    /**
     * Only a FOUND status stores anything, and NOT_FOUND is ignored. Both keys are written when at
     * least one of deepLinkValue and campaign is non-empty, so the empty one is written too.
     */
    override fun onDeepLinking(result: DeepLinkResult) {
        val status = result.status
        if (status == DeepLinkResult.Status.FOUND) {
            val deepLink = result.deepLink
            try {
                deepLink.toString()
                val deepLinkValue = deepLink.deepLinkValue
                val campaign = deepLink.campaign
                if (!TextUtil.isEmpty(deepLinkValue) || !TextUtil.isEmpty(campaign)) {
                    KeyValueStore.putValue(deepLinkValue, "KEY_DEEP_LINK_DP_VALUE")
                    KeyValueStore.putValue(campaign, "KEY_DEEP_LINK_CAMPAIGN")
                    if (!KeyValueStore.getBoolean("KEY_HAS_COMPLETED_DEEP_LINK", false)) {
                        val key = AdIdStore.loadKey(AppContext.getApplicationContext())
                        // Report only once a device key is available
                        if (!key.isNullOrEmpty()) {
                            CoroutineScopes.scope.launch(Dispatchers.IO, block = DeepLinkReportCoroutine())
                        }
                    }
                }
            } catch (e: Exception) {
                // An exception while reading or storing the link ends the call without starting a
                // report.
                return
            }
            val isDeferred: Boolean? = deepLink.isDeferred()
        } else if (status != DeepLinkResult.Status.NOT_FOUND) {
            result.error.toString()
        }
    }

    override fun onResult(value: Boolean) {
    }

    override fun getPriority(): Int {
        return Int.MAX_VALUE
    }

    /**
     * A null appLinkData returns at once, and a link without a target URI stores nothing.
     * Otherwise the URI and the source "FB" are stored, then the same one-time report check as in
     * onDeepLinking runs.
     */
    override fun onDeferredAppLinkDataFetched(appLinkData: AppLinkData?) {
        Objects.toString(appLinkData)
        if (appLinkData == null) {
            return
        }
        val targetUri = appLinkData.targetUri
        if (targetUri != null) {
            targetUri.toString()
            Objects.toString(targetUri)
            KeyValueStore.putValue(targetUri.toString(), "KEY_DEEP_LINK_TARGET_URI")
            KeyValueStore.putValue("FB", "KEY_DEEP_LINK_SOURCE")
            if (!KeyValueStore.getBoolean("KEY_HAS_COMPLETED_DEEP_LINK", false)) {
                val key = AdIdStore.loadKey(AppContext.getApplicationContext())
                if (!key.isNullOrEmpty()) {
                    CoroutineScopes.scope.launch(Dispatchers.IO, block = DeepLinkReportCoroutine())
                }
            }
        }
    }

    override fun onFailure(e: Exception) {
        if (e != null) {
            ErrorReporter.report(e)
        }
    }

    // Each kind selects the check of one of the merged validators
    override fun validate(value: Any?): Boolean {
        // Kinds 16 and 17 always pass. Kinds 21, 22 and 23 need a non-empty String. Kinds 26, 27,
        // 28 and every other kind need a non-negative Long: kind 5 passes 0L and fails -1L. A
        // value of another type throws ClassCastException.
        return when (kind) {
            16 -> {
                true
            }
            17 -> {
                value as String?
                true
            }
            21 -> {
                (value as String).isNotEmpty()
            }
            22 -> {
                (value as String).length > 0
            }
            23 -> {
                (value as String).length > 0
            }
            26 -> {
                (value as Long) >= 0L
            }
            27 -> {
                (value as Long) >= 0L
            }
            28 -> {
                (value as Long) >= 0L
            }
            else -> {
                (value as Long) >= 0L
            }
        }
    }

    /**
     * Kind 2 casts the element to BookmarkItem, kind 3 to HistoryBean and any other kind to
     * NewsItem. A position outside the list, or an element of another type, throws.
     */
    override fun getIndexValue(position: Int, list: List<*>): Int {
        return when (kind) {
            2 -> {
                (list[position] as BookmarkItem).type
            }
            3 -> {
                (list[position] as HistoryBean).type
            }
            else -> {
                (list[position] as NewsItem).type
            }
        }
    }

    /**
     * Accepts every list, including an empty one.
     */
    override fun isValid(list: List<*>): Boolean {
        return true
    }

    companion object {

        @JvmStatic
        fun logBillingResult(billingResult: BillingResult) {
            billingResult.responseCode
        }

        /**
         * A missing or null entry becomes an empty string, so all three keys are always
         * overwritten. After that, the same one-time report check as the listeners runs.
         */
        @JvmStatic
        fun handleAttribution(map: Map<String, Any?>) {
            map.toString()
            map.toString()
            val dpValue = map["af_dp"]?.toString() ?: ""
            val campaign = map["campaign"]?.toString() ?: ""
            val channel = map["af_channel"]?.toString() ?: ""
            KeyValueStore.putValue(dpValue, "KEY_DEEP_LINK_DP_VALUE")
            KeyValueStore.putValue(campaign, "KEY_DEEP_LINK_CAMPAIGN")
            KeyValueStore.putValue(channel, "KEY_DEEP_LINK_AF_CHANNEL")
            if (!KeyValueStore.getBoolean("KEY_HAS_COMPLETED_DEEP_LINK", false)) {
                val key = AdIdStore.loadKey(AppContext.getApplicationContext())
                if (!key.isNullOrEmpty()) {
                    CoroutineScopes.scope.launch(Dispatchers.IO, block = DeepLinkReportCoroutine())
                }
            }
        }
    }
}
