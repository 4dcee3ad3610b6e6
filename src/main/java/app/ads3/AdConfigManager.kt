/*
 * Turns a server ad configuration into ad groups keyed by group id, and decides when to load it
 * locally or fetch it again. requestConfig queues a show request and fills adUnits from the stored
 * JSON or a bundled asset, using loadConfig, toConfig and applyConfig. It then either serves the
 * queue at once or leaves it in place and starts a forced remote fetch. fetchRemote builds the
 * Retrofit client lazily and uses the fetching flag so only one fetch coroutine is launched at a
 * time. toConfig also decrypts two placement types into process-wide settings on AppConfig.
 */
package app.ads3

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import app.adconfig.ConfigHolder
import app.ads4.AdShowRequest
import admodel.AdConfig2
import app.ads3.AdGroup
import ad.callback.AdCallbackRouter
import app.common.AppConfig
import retrofit2.converter.gson.GsonConverterFactory
import model.App_IM_InfoKt as StoryReadDao
import com.google.gson.internal.Primitives as CursorUtil
import com.google.gson.reflect.TypeToken
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor.Level as LogLevel
import okhttp3.logging.HttpLoggingInterceptor as LoggingInterceptor
import app.misc.LogCallback
import retrofit2.Retrofit
import java.io.InputStreamReader
import java.util.Calendar
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AdConfigManager {

    companion object {
        /**
         * Maps the response into a ConfigHolder. groups is assigned only inside the group-list
         * branch, so a null response or missing settings returns the holder with groups as the
         * constructor left them.
         */
        @JvmStatic
        fun toConfig(serverConfig: AdConfigResponse?): ConfigHolder {
            val result = ConfigHolder(2)
            if (serverConfig != null) {
                val adGroups = mutableListOf<AdGroup>()
                serverConfig.settings?.groups?.let { groupList ->
                    for (serverAdGroup in groupList) {
                        val idList = mutableListOf<AdConfig2>()
                        serverAdGroup.items?.let { itemList ->
                            for (serverAdConfig in itemList) {
                                // Code 40102 maps to reuse strategy 1 and 40103 to 2; any other
                                // code gives 0. Code 110101 separately sets the sixth constructor
                                // flag.
                                val adReuseStrategy = when (serverAdConfig.code) {
                                    40102 -> 1
                                    40103 -> 2
                                    else -> 0
                                }
                                // Enabled and preload arrive as integers, and only the exact value
                                // 1 becomes true; for example, enabled = 2 gives false.
                                val adConfig = AdConfig2(
                                    serverAdConfig.unitId, serverAdConfig.name, serverAdConfig.adType,
                                    serverAdConfig.enabled == 1, serverAdConfig.preload == 1,
                                    serverAdConfig.code == 110101, adReuseStrategy)
                                idList.add(adConfig)
                            }
                        }
                        // Priorities of zero or below are raised to 1, so a group sent with
                        // priority -3 is stored with priority 1; weight is passed unchanged.
                        var newPriority = serverAdGroup.priority
                        if (newPriority <= 0) {
                            newPriority = 1
                        }
                        val adGroup = AdGroup(
                            serverAdGroup.id, newPriority, serverAdGroup.weight, idList.toList()
                        )
                        adGroups.add(adGroup)
                    }
                    result.groups = adGroups.toList()
                }
                serverConfig.settings?.placements?.let { placementList ->
                    for (placement in placementList) {
                        // The decrypted text must split on # into exactly two parts, which become
                        // app_id and sign_key for AppConfig.signConfig. A failed decrypt or any
                        // other part count leaves the previous value.
                        if (placement.adType == 26) {
                            var plain = decrypt(placement.placementId)
                            var splitArray: List<String>? = null
                            if (plain != null) {
                                splitArray = plain.split("#")
                            }
                            if (splitArray != null && splitArray.size == 2) {
                                val app_id = splitArray[0]
                                val sign_key = splitArray[1]
                                AppConfig.signConfig = StoryReadDao(app_id, sign_key, AppConfig.channel, 11, 0)
                            }
                        } else if (placement.adType == 6) {
                            // Here the decrypted text must contain no # at all (one part) before
                            // the callback router is replaced; otherwise AppConfig is left as it
                            // was.
                            var plain = decrypt(placement.placementId)
                            var splitArray: List<String>? = null
                            if (plain != null) {
                                splitArray = plain.split("#")
                            }
                            if (splitArray != null && splitArray.size == 1) {
                                val app_id = splitArray[0]
                                AppConfig.callbackRouter = AdCallbackRouter(app_id, 8)
                            }
                        }
                    }
                }
            }
            return result
        }

        @JvmStatic
        fun decrypt(text: String?): String? {
            return try {
                val decoded = Base64.decode(text, 0)
                val secretKey = SecretKeySpec("AES_KEY_16_BYTES".toByteArray(Charsets.UTF_8), "AES")
                val ivParameterSpec = IvParameterSpec("AES_IV__16_BYTES".toByteArray(Charsets.UTF_8))
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec)
                val decrypted = cipher.doFinal(decoded)
                String(decrypted, Charsets.UTF_8)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Groups keyed by group id and rebuilt by applyConfig. requestConfig uses the emptiness of
     * this map to choose between a local load and a forced fetch. It is a plain HashMap with no
     * lock of its own.
     */
    @JvmField
    val adUnits = HashMap<String, AdGroup>()
    @Volatile
    @JvmField
    var fetching: AtomicBoolean = AtomicBoolean(false)
    @JvmField
    val pendingCallbacks = ConcurrentLinkedQueue<AdShowRequest?>()
    /**
     * Created on the first fetchRemote call and reused after that.
     */
    @JvmField
    var api: InitApi? = null
    /**
     * Asset file used when storage holds no groups; an empty value turns this fallback off.
     */
    @JvmField
    var assetPath: String = ""

    /**
     * Prefers the JSON stored under "data0", and reads the asset only when that JSON is missing or
     * has no group list; an empty stored string parses to null. Asset errors are swallowed and
     * adUnits stays as it was.
     */
    fun loadConfig(context: Context?) {
        val stored = AdStorage.getString("data0") ?: ""
        val response = GsonHolder.gson.fromJson(stored, AdConfigResponse::class.java) as AdConfigResponse?
        if (response?.settings?.groups == null) {
            if (assetPath.isNotEmpty() && context != null) {
                var reader: InputStreamReader? = null
                try {
                    reader = InputStreamReader(context.assets.open(assetPath))
                    val fromJson = GsonHolder.gson.fromJson(reader, TypeToken.get(AdConfigResponse::class.java))
                    // If the asset has no groups, applyConfig only clears adUnits.
                    applyConfig(toConfig(CursorUtil.wrap(AdConfigResponse::class.java).cast(fromJson)))
                } catch (ignored: Exception) {
                } finally {
                    // Closing in finally releases the asset stream even when parsing throws.
                    reader?.close()
                }
            }
        } else {
            applyConfig(toConfig(response))
        }
    }

    fun requestConfig(context: Context?, request: AdShowRequest?) {
        // Holding the lock means concurrent callers see one local load and one fetch decision.
        // With groups present, queued requests are served at once from the current config; with
        // none, they stay queued.
        synchronized(pendingCallbacks) {
            if (request != null) {
                pendingCallbacks.add(request)
            }
            // Storage is read only while no groups are loaded, so later calls skip the reread.
            if (adUnits.isEmpty()) {
                loadConfig(context)
            }
            var needsFetch = adUnits.isEmpty()
            if (!needsFetch) {
                // Fills the DeviceInfo version fields from the package manager while the name is
                // still empty, so the comparison below uses the installed version; lookup errors
                // are ignored.
                if (app.device.DeviceInfo.versionName.isEmpty() && context != null) {
                    try {
                        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                        // The version code is overwritten only while it is still 0 and the package
                        // reports a nonzero value.
                        if (app.device.DeviceInfo.versionCode == 0) {
                            val v = packageInfo.versionCode
                            if (v != 0) {
                                app.device.DeviceInfo.versionCode = v
                            }
                        }
                        if (TextUtils.isEmpty(app.device.DeviceInfo.versionName) && !TextUtils.isEmpty(packageInfo.versionName)) {
                            app.device.DeviceInfo.versionName = packageInfo.versionName
                        }
                    } catch (ignored: Throwable) { }
                }
                val version = app.device.DeviceInfo.versionName ?: ""
                // Any difference from the value under "data1" forces a refetch, for example an
                // empty stored value against a known version.
                val storedVersion = AdStorage.getString("data1") ?: ""
                val versionChanged = storedVersion != version
                var lastFetchTime = 0L
                try {
                    // A missing storage (the !! throws) or a read error leaves lastFetchTime at 0,
                    // which makes the age check below true.
                    val kv = AdStorage.getStorage()!!
                    val nextLong = kv.decodeLong("data2", 0L)
                    lastFetchTime = nextLong
                } catch (ignored: Exception) {
                }
                // Refetch after a version change or when the last fetch is older than three hours
                needsFetch = needsFetch || (versionChanged || System.currentTimeMillis() - lastFetchTime > 3 * 60 * 60 * 1000)
                // needsFetch was false on entering this branch, so only the version or age test
                // can set it. For example, a last fetch 11,000,000 ms ago exceeds the 10,800,000
                // ms limit.
                if (needsFetch) {
                    // On the full hour the fetch is delayed by a random time
                    if (AppConfig.spreadRequests && Calendar.getInstance().get(Calendar.MINUTE) == 0) {
                        // The delayed path waits 2 to 20 minutes (20 to 40 seconds in test mode)
                        // on the IO dispatcher, so the lock is not held during the wait.
                        GlobalScope.launch(Dispatchers.IO) {
                            ScheduledRetryCoroutine(this@AdConfigManager, context).run()
                        }
                    } else {
                        // Without spreading, or outside minute 0, a non-forced fetch starts
                        // immediately.
                        fetchRemote(context, false)
                    }
                }
                // Each queued request is polled once and served from the current groups, even if a
                // refresh is on its way.
                while (true) {
                    val pending = pendingCallbacks.poll() ?: break
                    pending.controller.loader.requestAd(pending.allowReload, pending.callback)
                }
                // Returning here skips the forced fetch, which runs only while adUnits is still
                // empty.
                return
            }
            // Queued requests stay in the queue for this forced fetch.
            fetchRemote(context, true)
        }
    }

    /**
     * Builds the API once and then launches ConfigFetchCoroutine on the IO dispatcher, but only if
     * no fetch is already running.
     */
    fun fetchRemote(context: Context?, force: Boolean) {
        if (api == null) {
            val logging = LoggingInterceptor(LogCallback(29))
            logging.level = LogLevel.BODY
            val httpBuilder = OkHttpClient.Builder()
            // Interceptors run in the order they are added, so the logger sees the request after
            // the signing interceptor has changed it.
            httpBuilder.addInterceptor(RequestSigningInterceptor())
            httpBuilder.addInterceptor(logging)
            httpBuilder.connectTimeout(10L, TimeUnit.SECONDS)
            httpBuilder.readTimeout(25L, TimeUnit.SECONDS)
            httpBuilder.writeTimeout(25L, TimeUnit.SECONDS)
            val httpClient = httpBuilder.build()
            val retrofitBuilder = Retrofit.Builder()
            retrofitBuilder.baseUrl(AppConfig.baseUrl)
            retrofitBuilder.client(httpClient)
            val gson = com.google.gson.Gson()
            retrofitBuilder.converterFactories().add(GsonConverterFactory.create(gson))
            api = retrofitBuilder.build().create(InitApi::class.java) as InitApi
        }
        // The atomic swap from false to true lets only one of two racing calls launch a coroutine.
        if (fetching.compareAndSet(false, true)) {
            try {
                GlobalScope.launch(Dispatchers.IO) {
                    ConfigFetchCoroutine(this@AdConfigManager, context, force).run()
                }
            } catch (ignored: Throwable) {
                // Clearing the flag after a failed launch lets a later call try again.
                fetching.set(false)
            }
        }
    }

    /**
     * Clears and rebuilds adUnits, stamps each item with its group id and weight, and builds a map
     * from unit id to the ids of the groups that contain it. Null or empty groups leave adUnits
     * empty and the format maps unchanged.
     */
    fun applyConfig(config: ConfigHolder) {
        val groups = config.groups
        adUnits.clear()
        if (groups == null || groups.isEmpty()) return
        val appIdToOrders = HashMap<String, MutableList<String>>()
        for (group in groups) {
            if (group == null) continue
            val groupPid = group.id
            group.items?.forEach { item ->
                val placementId = item.unitId
                // A group id is added once per unit id, in group order. For example, unit u1 in
                // groups a and b gives u1 -> [a, b], and a repeat of u1 inside a adds nothing.
                appIdToOrders.getOrPut(placementId) { mutableListOf() }.let {
                    if (!it.contains(groupPid)) {
                        it.add(groupPid)
                    }
                }
                item.groupId = groupPid
                item.groupWeight = group.weight
                app.ads4.AppConfig.putPlacement(groupPid, item.adType)
                // For type 4 items, a stored eCPM above 1e-9 replaces the item's value, so a
                // stored zero keeps the configured one. Stats errors are printed so one unit does
                // not stop the rebuild.
                if (item.adType == 4) {
                    val ecpm = CachedValueStore.getDouble(placementId)
                    if (ecpm > 1e-9) {
                        item.ecpm = ecpm
                    }
                    try {
                        AdStatsStore.loadStats(placementId)
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }
                }
            }
            // A later group with the same id replaces the earlier one.
            adUnits[groupPid] = group
        }
        // All six formats share the same map instance, so a change made through one is seen by
        // all.
        AdFormats.REWARDED.unitGroups = appIdToOrders
        AdFormats.INTERSTITIAL.unitGroups = appIdToOrders
        AdFormats.BANNER.unitGroups = appIdToOrders
        AdFormats.NATIVE.unitGroups = appIdToOrders
        AdFormats.SPLASH.unitGroups = appIdToOrders
        AdFormats.APP_OPEN.unitGroups = appIdToOrders
    }
}
