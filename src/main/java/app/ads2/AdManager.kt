package app.ads2

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.SystemClock
import android.view.ViewGroup
import ads.LoadInsertType
import app.context.AppContext
import app.core.FlowBus
import app.core.KeyValueStore
import app.coroutines.CoroutineScopes
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener
import com.x.secret.browser.app.BaseApplication
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The app's ad facade: keeps one holder per ad kind (open, interstitial, native), asks the ad SDK
 * to load them, shows what has loaded and keeps the flags and times the screens read. Ads are
 * off for VIP users (USER_LEVEL > 0).
 */
object AdManager {
    /** One ad placement: the loaded ad, if any, and whether a load is under way. */
    class AdHolder(val placementId: String) {
        @Volatile
        var ad: Any? = null
        @Volatile
        var loading = false
        val scenes = LinkedHashSet<String>()

        fun currentBid(): Any? = ad

        fun getLoadedAd(): Any? = ad

        fun loadedAd(): Any? = ad

        fun trackScene(sceneId: String) {
            scenes.add(sceneId)
        }

        fun clear() {
            ad = null
            loading = false
        }
    }

    private val openHolder = AdHolder("Ad_Open")
    private val insertHolder = AdHolder("Ad_Insert")
    private val nativeHolder = AdHolder("Ad_Native")
    private val bannerHolder = AdHolder("Ad_Banner")

    @JvmField var openAdJob: Job? = null
    @JvmField var loadJob: Job? = null
    @JvmField var openAdShowing = false
    @JvmField var insertShowing = false
    @JvmField var isAdShowing = false
    @JvmField var finishInsertLoaded = false
    @JvmField var resultInsertLoaded = false
    @JvmField var stopInsertLoaded = false
    @JvmField var interstitialBlocked = false
    @JvmField var pageAdShown = false
    @JvmField var pageAdClosed = false
    @JvmField var pageAdClicked = false
    @JvmField var lastOpenTime = 0L
    @JvmField var lastInsertShowTime = 0L
    @JvmField var lastBannerTime = 0L
    @JvmField var insertType = LoadInsertType.DEFAULT
    @JvmField var insertScene = InsertScene.DEFAULT

    /** Scenes whose result page waits for the interstitial to stop, finish, or both. */
    @JvmField val stopInsertScenes: MutableSet<String> = LinkedHashSet()
    @JvmField val finishInsertScenes: MutableSet<String> = LinkedHashSet()
    @JvmField val allFinishScenes: MutableSet<String> = LinkedHashSet()

    private var splashAd: ATSplashAd? = null
    private var interstitial: ATInterstitial? = null
    private var nativeLoader: ATNative? = null

    private val context: Context
        get() = AppContext.getContext()

    @JvmStatic fun getOpenHolder(): AdHolder = openHolder
    @JvmStatic fun getInsertPreloadHolder(): AdHolder = insertHolder
    @JvmStatic fun getNativeHolder(): AdHolder = nativeHolder
    @JvmStatic fun getBannerHolder(): AdHolder = bannerHolder

    /** Ads run only for users without a VIP level. */
    @JvmStatic fun isAdEnabled(): Boolean = KeyValueStore.getInt("USER_LEVEL", 0) <= 0

    @JvmStatic fun isEnabled(): Boolean = isAdEnabled()

    @JvmStatic fun isNetworkAvailable(): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return cm?.activeNetworkInfo?.isConnected == true
    }

    /** Loads the opening ad unless one is loaded or loading. */
    @JvmStatic fun reloadOpen() {
        if (!isAdEnabled() || openHolder.loading || openHolder.ad != null) return
        openHolder.loading = true
        lateinit var ad: ATSplashAd
        ad = ATSplashAd(context, openHolder.placementId, object : ATSplashAdListener {
            override fun onAdLoaded(isTimeout: Boolean) {
                openHolder.loading = false
                openHolder.ad = ad
            }

            override fun onAdLoadTimeout() {
                openHolder.loading = false
            }

            override fun onNoAdError(error: AdError) {
                openHolder.loading = false
            }

            override fun onAdShow(info: ATAdInfo) {
                openAdShowing = true
                lastOpenTime = SystemClock.elapsedRealtime()
            }

            override fun onAdClick(info: ATAdInfo) {}

            override fun onAdDismiss(info: ATAdInfo, extraInfo: ATSplashAdExtraInfo) {
                openAdShowing = false
                openHolder.clear()
            }
        })
        splashAd = ad
        ad.loadAd()
    }

    /** Loads an interstitial unless one is loaded or loading; [type] says why. */
    @JvmStatic fun preloadInsert(type: LoadInsertType) {
        insertType = type
        if (type == LoadInsertType.NONE || !isAdEnabled()) return
        if (insertHolder.loading || insertHolder.ad != null) return
        insertHolder.loading = true
        val ad = ATInterstitial(context, insertHolder.placementId)
        ad.setAdListener(object : ATInterstitialListener {
            override fun onInterstitialAdLoaded() {
                insertHolder.loading = false
                insertHolder.ad = ad
            }

            override fun onInterstitialAdLoadFail(error: AdError) {
                insertHolder.loading = false
            }

            override fun onInterstitialAdClicked(info: ATAdInfo) {
                pageAdClicked = true
            }

            override fun onInterstitialAdShow(info: ATAdInfo) {
                insertShowing = true
                pageAdShown = true
                recordInsertShow()
            }

            override fun onInterstitialAdClose(info: ATAdInfo) {
                insertShowing = false
                pageAdClosed = true
                insertHolder.clear()
                runCloseCallback()
                preloadInsert(LoadInsertType.DEFAULT)
            }

            override fun onInterstitialAdVideoStart(info: ATAdInfo) {}

            override fun onInterstitialAdVideoEnd(info: ATAdInfo) {}

            override fun onInterstitialAdVideoError(error: AdError) {}
        })
        interstitial = ad
        ad.load()
    }

    @JvmStatic fun setInsertType(type: LoadInsertType) {
        insertType = type
    }

    @JvmStatic fun setInsertScene(scene: InsertScene) {
        insertScene = scene
    }

    @JvmStatic fun tryPreloadInsert(placement: String) {
        insertHolder.trackScene(placement)
        preloadInsert(LoadInsertType.DEFAULT)
    }

    @JvmStatic fun loadInsert(owner: Any?) {
        preloadInsert(LoadInsertType.RETRY)
    }

    @JvmStatic fun preloadInDaytime(reason: String) {
        preloadInsert(LoadInsertType.PRELOAD)
    }

    /** Loads a native ad unless one is loaded or loading. */
    @JvmStatic fun reloadNative() {
        if (!isAdEnabled() || nativeHolder.loading || nativeHolder.ad != null) return
        nativeHolder.loading = true
        lateinit var loader: ATNative
        loader = ATNative(context, nativeHolder.placementId, object : ATNativeNetworkListener {
            override fun onNativeAdLoaded() {
                nativeHolder.loading = false
                nativeHolder.ad = loader.nativeAd
            }

            override fun onNativeAdLoadFail(error: AdError) {
                nativeHolder.loading = false
            }
        })
        nativeLoader = loader
        loader.makeAdRequest()
    }

    @JvmStatic fun reloadBanner() {
        bannerHolder.loading = false
    }

    @JvmStatic fun reloadAds() {
        reloadOpen()
        preloadInsert(LoadInsertType.RELOAD)
        reloadNative()
    }

    @JvmStatic fun resumeAds() {
        reloadAds()
    }

    /** Drops every loaded ad, e.g. once the user became VIP. */
    @JvmStatic fun releaseAll() {
        splashAd?.onDestory()
        splashAd = null
        interstitial = null
        nativeLoader = null
        openHolder.clear()
        insertHolder.clear()
        nativeHolder.clear()
        bannerHolder.clear()
    }

    @JvmStatic fun onPurchaseCompleted() {
        releaseAll()
    }

    @JvmStatic fun isInterstitialReady(): Boolean = isAdEnabled() && insertHolder.ad != null

    @JvmStatic fun isNativeReady(): Boolean = isAdEnabled() && nativeHolder.ad != null

    @JvmStatic fun isOpenAndInsertLoaded(): Boolean =
        isAdEnabled() && openHolder.ad != null && insertHolder.ad != null

    @JvmStatic fun hasInsertOrNative(): Boolean = isInterstitialReady() || isNativeReady()

    @JvmStatic fun isAdReady(): Boolean = hasInsertOrNative()

    /** An interstitial or opening ad was shown during the last minute. */
    @JvmStatic fun isRecentlyShown(): Boolean {
        val last = maxOf(lastInsertShowTime, lastOpenTime)
        return last > 0 && SystemClock.elapsedRealtime() - last < 60_000L
    }

    /** Shows the loaded opening ad over [activity]; false when none has loaded. */
    @JvmStatic fun showOpenAd(activity: Activity, callback: ConsentInfoCallback?): Boolean {
        val ad = openHolder.ad as? ATSplashAd ?: return false
        if (!isAdEnabled() || activity.isFinishing) return false
        val container = activity.window.decorView as ViewGroup
        openAdShowing = true
        ad.show(activity, container)
        callback?.show()
        return true
    }

    /**
     * Shows the loaded interstitial for [placement] over [activity]; false when none has loaded.
     * With [checkOnly] it only answers whether one would show. [callback] (a function or Runnable)
     * runs when the shown ad is closed.
     */
    @JvmStatic @JvmOverloads
    fun showInsert(
        activity: Activity,
        placement: String,
        isBackPress: Boolean = false,
        fromPush: Boolean = false,
        callback: Any? = null,
        checkOnly: Boolean = false,
    ): Boolean {
        val ad = insertHolder.ad as? ATInterstitial ?: return false
        if (!isAdEnabled() || interstitialBlocked || activity.isFinishing) return false
        if (checkOnly) return true
        insertHolder.trackScene(placement)
        closeCallback = callback
        ad.show(activity)
        return true
    }

    /**
     * The form with the flags' default mask as last argument (bit 2 [isBackPress], 3 [fromPush],
     * 4 [callback], 5 [checkOnly] left at their defaults).
     */
    @JvmStatic
    fun showInsert(
        activity: Activity, placement: String, isBackPress: Boolean, fromPush: Boolean,
        callback: Any?, checkOnly: Boolean, defaults: Int,
    ): Boolean = showInsert(
        activity, placement,
        if (defaults and 4 != 0) false else isBackPress,
        if (defaults and 8 != 0) false else fromPush,
        if (defaults and 16 != 0) null else callback,
        if (defaults and 32 != 0) false else checkOnly,
    )

    @JvmStatic @JvmOverloads
    fun showInterstitial(
        activity: Activity,
        placement: String,
        isBackPress: Boolean = false,
        fromPush: Boolean = false,
        callback: Any? = null,
        checkOnly: Boolean = false,
    ): Boolean = showInsert(activity, placement, isBackPress, fromPush, callback, checkOnly)

    @JvmStatic
    fun showInterstitial(
        activity: Activity, placement: String, isBackPress: Boolean, fromPush: Boolean,
        callback: Any?, checkOnly: Boolean, defaults: Int,
    ): Boolean = showInsert(activity, placement, isBackPress, fromPush, callback, checkOnly, defaults)

    /** Whether an interstitial for [placement] would show now. */
    @JvmStatic
    fun isInterstitialReady(activity: Activity, placement: String, disableLoading: Boolean): Boolean =
        showInsert(activity, placement, checkOnly = true)

    private var closeCallback: Any? = null

    /** Runs the callback a shown interstitial was given, once it is closed. */
    private fun runCloseCallback() {
        val callback = closeCallback ?: return
        closeCallback = null
        @Suppress("UNCHECKED_CAST")
        when (callback) {
            is Runnable -> callback.run()
            is Function0<*> -> callback.invoke()
        }
    }

    @JvmStatic fun recordInsertShow() {
        lastInsertShowTime = SystemClock.elapsedRealtime()
    }

    /** Counts the ads shown today (KEY_AD_SHOW_DAY / KEY_AD_SHOW_COUNT). */
    @JvmStatic fun recordDailyShow() {
        countToday("KEY_AD_SHOW_DAY", "KEY_AD_SHOW_COUNT")
    }

    @JvmStatic fun recordDailyLaunch() {
        countToday("KEY_AD_LAUNCH_DAY", "KEY_AD_LAUNCH_COUNT")
    }

    private fun countToday(dayKey: String, countKey: String) {
        val today = System.currentTimeMillis() / 86_400_000L
        val count = if (KeyValueStore.getLong(dayKey, -1L) == today) KeyValueStore.getInt(countKey, 0) else 0
        KeyValueStore.putValue(today, dayKey)
        KeyValueStore.putValue(count + 1, countKey)
    }

    /** Fetches the ad settings again; the ads then load under them. */
    @JvmStatic fun reloadConfigFromFirebase() {
        if (BaseApplication.adsEnabled) reloadAds()
    }

    /** Starts the ad loads after the SDK setup; [reason] names the caller. */
    @JvmStatic fun initAds(context: Context, reason: String) {
        if (isAdEnabled()) reloadAds()
    }

    @JvmStatic fun initialize(context: Context, reason: String) = initAds(context, reason)

    /** The banner holder (the ad a story page shows at its foot). */
    @JvmStatic fun getInstance(): AdHolder = bannerHolder

    /** News lists may carry a native ad while ads run and one has loaded. */
    @JvmStatic fun canShowNewsAds(): Boolean = isNativeReady()

    /** Whether an interstitial would show now; with [checkInterval], not within a minute of the last one. */
    @JvmStatic @JvmOverloads
    fun shouldShowAd(activity: Activity, placement: String, isBackPress: Boolean, checkInterval: Boolean = false): Boolean {
        if (checkInterval && isRecentlyShown()) return false
        return showInsert(activity, placement, isBackPress, checkOnly = true)
    }

    @JvmStatic fun showAd(activity: Activity, placement: String, isBackPress: Boolean): Boolean =
        showInsert(activity, placement, isBackPress)

    /** Posts [value] on the app's event bus under [key]. */
    @JvmStatic fun postEvent(key: String, value: Any?) {
        CoroutineScopes.appScope().launch { FlowBus.post(key, value) }
    }

    @JvmStatic fun dispatch(key: String, value: Any?) = postEvent(key, value)
}
