/*
 * Builds a bid request from a list of ad source configs, posts it through a lazily created
 * service, and returns the configs that came back priced, sorted by AdPriceOrder. Each config
 * becomes a slot named by AppUtils.forIndex and stamped with its timestamp, while the settings
 * object is filled with device, screen, carrier and connection data cached in DeviceInfo. Response
 * rules are matched back to configs only by timestamp through a LongSparseArray. The loader field
 * keeps the service between calls once it has been created.
 */
package app.ads3

import admodel.AdConfig2
import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.LongSparseArray
import ad.callback.AdCallbackRouter
import app.device.DeviceInfo
import java.io.Serializable
import app.push.PermissionHelper
import app.common.AppConfig
import app.ads3.AdPriceOrder
import support.AppUtils

object AdSourceLoader {
    /**
     * Other code can assign this before the first call, in which case createApiService is never
     * invoked; once set, it is reused for every later request.
     */
    @JvmField
    var loader: DbIdService? = null

    /**
     * Returns an empty list when context is null, when the list is null or empty, or when no
     * config yields a slot; every return path gives an ArrayList of AdConfig2 despite the declared
     * Serializable type.
     */
    suspend fun loadAdSources(context: Context?, adConfigs: ArrayList<AdConfig2>?): Serializable {
        val result = ArrayList<AdConfig2>()
        if (context == null || adConfigs.isNullOrEmpty()) {
            return result
        }

        // Keyed by rule timestamp, so a later rule with the same timestamp replaces an earlier
        // one.
        val prices = LongSparseArray<PriceInfo>()
        var config2: ConfigResponse? = ConfigResponse()

        if (adConfigs.isNotEmpty()) {
            // The slot list is attached to config2 before it is filled, so slots added in the loop
            // below are the ones that get posted.
            val arrayList = ArrayList<ConfigResponse.Slot>()
            val aDSGlsConfig = ConfigResponse.AdConfig2()
            config2?.settings = aDSGlsConfig
            config2?.setSlots(arrayList)

            for (adConfig2 in adConfigs) {
                val adIndex = AppUtils.forIndex(adConfig2.index)
                val id = adIndex?.name
                // A config whose index does not resolve, or resolves to an empty name, gets no
                // slot of its own.
                if (id == null || id.isEmpty()) continue
                val slot = ConfigResponse.Slot()
                slot.id = id
                // Prices are later matched to configs by this value alone.
                slot.timestamp = adConfig2.timestamp
                slot.name = adConfig2.name
                // Types 1 and 3 get their own priority and weight pairs; every other type,
                // including unknown ones, takes 768 and 1024.
                when (adConfig2.type) {
                    1 -> {
                        slot.priority = 320
                        slot.weight = 50
                    }
                    3 -> {
                        slot.priority = 1200
                        slot.weight = 627
                    }

                    else -> {
                        slot.priority = 768
                        slot.weight = 1024
                    }
                }
                arrayList.add(slot)
            }
            // Settings are filled only when at least one slot exists; with none, the check after
            // this block returns before any network call.
            if (arrayList.size > 0) {
                // Sends 1 in debug builds and 0 otherwise.
                aDSGlsConfig.index = if (AppConfig.isDebug) 1 else 0
                aDSGlsConfig.title = Build.BRAND
                aDSGlsConfig.format = Build.MODEL

                // The display metrics are read only when the cached value is zero or negative, and
                // the result is written back so later calls reuse it.
                var screenWidth = DeviceInfo.screenWidth
                if (screenWidth <= 0) {
                    screenWidth = Resources.getSystem().displayMetrics.widthPixels
                    DeviceInfo.screenWidth = screenWidth
                }
                aDSGlsConfig.priority = screenWidth
                var screenHeight = DeviceInfo.screenHeight
                if (screenHeight <= 0) {
                    screenHeight = Resources.getSystem().displayMetrics.heightPixels
                    DeviceInfo.screenHeight = screenHeight
                }
                aDSGlsConfig.limit = screenHeight

                aDSGlsConfig.sessionId = DeviceInfo.sessionId(context)
                aDSGlsConfig.region = Build.VERSION.RELEASE
                aDSGlsConfig.maxShows = Build.VERSION.SDK_INT
                // Falls back to the package name when empty and caches that fallback.
                if (DeviceInfo.appId.isEmpty()) {
                    DeviceInfo.appId = context.packageName
                }
                aDSGlsConfig.appId = DeviceInfo.appId
                // An empty operator name leaves the cache empty, so the operator is queried again
                // on the next call.
                if (TextUtils.isEmpty(DeviceInfo.carrierName)) {
                    val telephonyManager =
                        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    DeviceInfo.carrierName = telephonyManager.networkOperatorName
                }
                aDSGlsConfig.sourceName = DeviceInfo.carrierName
                aDSGlsConfig.networkName = DeviceInfo.networkType(context)
                // Ethernet is checked first, then VPN, then the active network, so a device on
                // both VPN and Wi-Fi reports VPN.
                var connectionType: ConnectionType
                val ethernetState = try {
                    (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                        .getNetworkInfo(ConnectivityManager.TYPE_ETHERNET)?.state
                } catch (e: Exception) {
                    // A failing query counts as not connected instead of aborting the request.
                    null
                }
                // CONNECTING counts the same as CONNECTED.
                if (ethernetState == NetworkInfo.State.CONNECTED || ethernetState == NetworkInfo.State.CONNECTING) {
                    connectionType = ConnectionType.NT_ETHERNET
                } else {
                    val vpnState = try {
                        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                            .getNetworkInfo(ConnectivityManager.TYPE_VPN)?.state
                    } catch (e: Exception) {
                        null
                    }
                    if (vpnState == NetworkInfo.State.CONNECTED || vpnState == NetworkInfo.State.CONNECTING) {
                        connectionType = ConnectionType.NT_VPN
                    } else {
                        val info = try {
                            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                                .activeNetworkInfo
                        } catch (e: Exception) {
                            null
                        }
                        // No active network, or one that is not available, gives NT_NO; a network
                        // that is neither Wi-Fi nor mobile gives NT_UNKNOWN.
                        connectionType = if (info != null && info.isAvailable) {
                            if (info.type == ConnectivityManager.TYPE_WIFI) {
                                ConnectionType.NT_WIFI
                            } else if (info.type == ConnectivityManager.TYPE_MOBILE) {
                                when (info.subtype) {
                                    TelephonyManager.NETWORK_TYPE_GPRS,
                                    TelephonyManager.NETWORK_TYPE_1xRTT,
                                    TelephonyManager.NETWORK_TYPE_CDMA,
                                    TelephonyManager.NETWORK_TYPE_EDGE,
                                    TelephonyManager.NETWORK_TYPE_GSM,
                                    TelephonyManager.NETWORK_TYPE_IDEN -> ConnectionType.NT_2G
                                    TelephonyManager.NETWORK_TYPE_EVDO_0,
                                    TelephonyManager.NETWORK_TYPE_EVDO_A,
                                    TelephonyManager.NETWORK_TYPE_EVDO_B,
                                    TelephonyManager.NETWORK_TYPE_EHRPD,
                                    TelephonyManager.NETWORK_TYPE_HSDPA,
                                    TelephonyManager.NETWORK_TYPE_HSPA,
                                    TelephonyManager.NETWORK_TYPE_HSPAP,
                                    TelephonyManager.NETWORK_TYPE_HSUPA,
                                    TelephonyManager.NETWORK_TYPE_UMTS,
                                    TelephonyManager.NETWORK_TYPE_TD_SCDMA -> ConnectionType.NT_3G
                                    TelephonyManager.NETWORK_TYPE_LTE,
                                    TelephonyManager.NETWORK_TYPE_IWLAN -> ConnectionType.NT_4G
                                    TelephonyManager.NETWORK_TYPE_NR -> ConnectionType.NT_5G
                                    else -> {
                                        // Unlisted subtypes fall back to a name match: a subtype
                                        // named wcdma in any case is classed 3G, and any other
                                        // name is unknown.
                                        val subtypeName = info.subtypeName
                                        if ("TD-SCDMA".equals(
                                                subtypeName,
                                                ignoreCase = true
                                            ) || "WCDMA".equals(
                                                subtypeName,
                                                ignoreCase = true
                                            ) || "CDMA2000".equals(subtypeName, ignoreCase = true)
                                        ) ConnectionType.NT_3G else ConnectionType.NT_UNKNOWN
                                    }
                                }
                            } else ConnectionType.NT_UNKNOWN
                        } else ConnectionType.NT_NO
                    }
                }

                // Turns the connection type into the label string; NT_NO, NT_UNKNOWN and NT_5G all
                // reach the else branch and send 0.
                when (connectionType) {
                    ConnectionType.NT_2G -> aDSGlsConfig.label = "6"
                    ConnectionType.NT_3G -> aDSGlsConfig.label = "7"
                    ConnectionType.NT_4G -> aDSGlsConfig.label = "1"
                    ConnectionType.NT_ETHERNET -> aDSGlsConfig.label = "2"
                    ConnectionType.NT_VPN -> aDSGlsConfig.label = "4"
                    ConnectionType.NT_WIFI -> aDSGlsConfig.label = "5"
                    else -> {
                        aDSGlsConfig.label = "0"
                    }
                }
                aDSGlsConfig.resetCount()
            }
        } else {
            config2 = null
        }

        // For example, when every config's index failed to resolve, this returns the empty result
        // without posting.
        if (config2 == null || config2.slots.isNullOrEmpty()) return result

        try {
            if (loader == null) {
                loader = PermissionHelper.createApiService()
            }
            // An exception from the post, or while reading its response, lands in the outer catch,
            // which returns result while it is still empty.
            val response = loader?.postDbId(config2)
            val payload = response?.payload
            val rules = payload?.rules

            if (rules != null) {
                for (adValue in rules) {
                    val extras = adValue.extras
                    val bid = extras?.bid
                    // Rules without a bid add no price, so configs matching them are dropped
                    // below.
                    if (bid != null) {
                        val sameExtras = adValue.extras
                        sameExtras?.currency
                        // bid.price becomes the amount that is later assigned to the matching
                        // config's price.
                        prices.put(adValue.timestamp, PriceInfo(bid.price, bid.url, AdCallbackRouter(bid, 0)))
                    }
                }
            }

            try {
                for (adConfig2 in adConfigs) {
                    // Configs are changed in place: each matched one receives its PriceInfo, and
                    // price is set to that PriceInfo's amount.
                    val priceInfo = prices.get(adConfig2.timestamp)
                    if (priceInfo != null) {
                        adConfig2.priceInfo = priceInfo
                        adConfig2.price = priceInfo.amount
                    }
                }
                result.addAll(adConfigs)
                // ad sources without a returned price are dropped
                val unpriced = ArrayList<AdConfig2>()
                // A config is kept whenever its timestamp matches any rule, even one whose index
                // was skipped when the slots were built.
                for (next in result) {
                    if (prices.get(next.timestamp) == null) unpriced.add(next)
                }
                result.removeAll(unpriced)
                // The sorted list is wrapped in a new ArrayList, so callers get a mutable copy.
                return ArrayList(result.sortedWith(AdPriceOrder()))
            } catch (e: Exception) {
            }

        } catch (e: Exception) {
            return result
        }
        // Reached only when the inner block throws; depending on where it stopped, result may be
        // empty or may hold every config, priced and unpriced.
        return result

    }

}
