package app.ads2

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.SystemClock
import android.view.ViewGroup
import ad.callback.OpenAdType
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.anythink.rewardvideo.api.ATRewardVideoAd
import format.TemperatureFormat
import app.listeners.ShowListener
import admodel.AdBidInfo
import com.anythink.banner.api.ATBannerListener
import com.anythink.banner.api.ATBannerView
import android.view.LayoutInflater
import ads.LoadInsertType
import app.context.AppContext
import app.core.FlowBus
import app.core3.CoreSettings
import app.core.KeyValueStore
import app.coroutines.CoroutineScopes
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.NativeAd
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

        /** Starts the load of this kind of ad; set by the facade for each holder. */
        internal var loader: (() -> Unit)? = null

        /** Asks for an ad to show at [placement]. */
        fun prepare(placement: String) {
            trackScene(placement)
            loader?.invoke()
        }

        /** Starts a load; [callback] is the caller's progress listener, which the facade does not report to. */
        fun load(autoReload: Boolean, callback: Any?) {
            loader?.invoke()
        }

        /** What the loaded ad reports about itself; null while none has loaded. */
        fun loadedAdInfo(): AdBidInfo? = if (ad != null) AdBidInfo(placementId, 0, 0.0) else null

        /** Shows the loaded full-screen ad at [placement]; the shown ad, or null when none has loaded. */
        fun show(activity: Activity, placement: String, listener: ShowListener?): Any? =
            AdManager.showHeld(this, activity, placement, listener)

        /** Shows the loaded native ad in [container]; see [showNativeAd]. */
        fun show(activity: Activity, container: ViewGroup, adContainer: Any?, placement: String, listener: Any?): Nothing? =
            AdManager.showNativeAd(activity, container, placement, 0, false, (listener as? TemperatureFormat)?.target ?: listener)
    }

    private val openHolder = AdHolder("Ad_Open")
    private val insertHolder = AdHolder("Ad_Insert")
    private val nativeHolder = AdHolder("Ad_Native")
    private val bannerHolder = AdHolder("Ad_Banner")
    private val rewardHolder = AdHolder("Ad_Reward")

    /** The facade itself, as callers read it before they use it. */
    @JvmField val adConfig: AdManager = this

    @JvmField val state: AdManager = this

    @JvmStatic fun interstitialAds(): AdHolder = insertHolder

    @JvmStatic fun nativeAds(): AdHolder = nativeHolder

    @JvmField val rewardAds: Lazy<AdHolder> = lazy { rewardHolder }

    @JvmField val rewardedController: AdHolder = rewardHolder

    init {
        openHolder.loader = { reloadOpen() }
        insertHolder.loader = { preloadInsert(LoadInsertType.DEFAULT) }
        nativeHolder.loader = { reloadNative() }
        rewardHolder.loader = { reloadReward() }
    }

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
                postEvent(CoreSettings::class.java.name, CoreSettings())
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
                postEvent(CoreSettings::class.java.name, CoreSettings())
            }

            override fun onInterstitialAdLoadFail(error: AdError) {
                insertHolder.loading = false
            }

            override fun onInterstitialAdClicked(info: ATAdInfo) {
                pageAdClicked = true
            }

            override fun onInterstitialAdShow(info: ATAdInfo) {
                (closeCallback as? ads.AdEventListener)?.onAdShown()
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

    /** Loads a rewarded ad unless one is loaded or loading. */
    @JvmStatic fun reloadReward() {
        if (!isAdEnabled() || rewardHolder.loading || rewardHolder.ad != null) return
        rewardHolder.loading = true
        val ad = ATRewardVideoAd(context, rewardHolder.placementId)
        ad.setAdListener(object : ATRewardVideoListener {
            override fun onRewardedVideoAdLoaded() {
                rewardHolder.loading = false
                rewardHolder.ad = ad
            }

            override fun onRewardedVideoAdFailed(error: AdError) {
                rewardHolder.loading = false
            }

            override fun onRewardedVideoAdPlayStart(info: ATAdInfo) {
                heldListener?.onShow(heldInfo)
            }

            override fun onRewardedVideoAdPlayEnd(info: ATAdInfo) {}

            override fun onRewardedVideoAdPlayFailed(error: AdError, info: ATAdInfo) {
                heldListener?.onError(heldInfo)
            }

            override fun onRewardedVideoAdClosed(info: ATAdInfo) {
                rewardHolder.clear()
                val listener = heldListener
                heldListener = null
                listener?.onResult(heldInfo, if (rewarded) 1 else 0)
                listener?.onDismiss(heldInfo)
            }

            override fun onRewardedVideoAdPlayClicked(info: ATAdInfo) {
                heldListener?.onResult(heldInfo)
            }

            override fun onReward(info: ATAdInfo) {
                rewarded = true
            }
        })
        ad.load()
    }

    /** The listener of the full-screen ad shown through a holder, with what it is told about the ad. */
    private var heldListener: ShowListener? = null
    private var heldInfo: AdBidInfo? = null
    private var rewarded = false

    private fun showHeld(holder: AdHolder, activity: Activity, placement: String, listener: ShowListener?): Any? {
        val ad = holder.ad ?: return null
        if (!isAdEnabled() || activity.isFinishing) return null
        holder.trackScene(placement)
        heldListener = listener
        heldInfo = AdBidInfo(placement, 0, 0.0)
        rewarded = false
        when (ad) {
            is ATRewardVideoAd -> ad.show(activity)
            is ATInterstitial -> {
                closeCallback = Runnable {
                    val l = heldListener
                    heldListener = null
                    l?.onDismiss(heldInfo)
                }
                ad.show(activity)
                listener?.onShow(heldInfo)
            }
            else -> return null
        }
        return ad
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
     * Shows the loaded native ad as the opening ad in [container]; [onClose] runs when the user
     * closes it. Nothing is shown while none has loaded. The answer would be a mediation
     * controller; the facade's networks hand out none, so it is always null.
     */
    @JvmStatic fun showNativeOpenAd(activity: Activity, container: ViewGroup, onClose: () -> Unit): Nothing? {
        if (renderNative(activity, container, 0, onClose)) {
            openAdShowing = true
            lastOpenTime = SystemClock.elapsedRealtime()
        }
        return null
    }

    /**
     * Shows the loaded native ad for [placement] in [container], laid out with [layoutRes] (0 for
     * the network's own layout); with [reload] a new one is asked for afterwards even if none
     * showed. [callback] is the screen's listener: an AdShowListener, OpenAdType or app.ads.AdCallback hears shown and closed. The
     * answer would be a mediation controller; the facade's networks hand out none, so it is null.
     */
    @JvmStatic fun showNativeAd(
        activity: Activity?, container: ViewGroup, placement: String, layoutRes: Int,
        reload: Boolean, callback: Any?,
    ): Nothing? {
        if (activity == null) return null
        nativeHolder.trackScene(placement)
        val listener = callback as? AdShowListener
        val screen = callback as? OpenAdType
        val area = callback as? app.ads.AdCallback
        if (renderNative(activity, container, layoutRes) { listener?.onAdClosed(); screen?.showAdContainer(); area?.onAdClosed() }) {
            listener?.onAdShow()
            screen?.onAdShow()
            area?.onAdShow()
        } else if (reload) {
            reloadNative()
        }
        return null
    }

    @JvmStatic fun showNative(
        activity: Activity?, container: ViewGroup, placement: String, layoutRes: Int,
        reload: Boolean, callback: Any?,
    ): Nothing? = showNativeAd(activity, container, placement, layoutRes, reload, callback)

    /** Puts the loaded native ad into [container]; false when none has loaded or ads are off. */
    private fun renderNative(activity: Activity, container: ViewGroup, layoutRes: Int, onClose: () -> Unit): Boolean {
        val ad = nativeHolder.ad as? NativeAd ?: return false
        if (!isAdEnabled() || activity.isFinishing) return false
        nativeHolder.clear()
        val adView = ATNativeAdView(activity)
        ad.setDislikeCallbackListener(object : ATNativeDislikeListener() {
            override fun onAdCloseButtonClick(view: ATNativeAdView, info: ATAdInfo) {
                container.removeView(adView)
                ad.destory()
                onClose()
            }
        })
        val selfRender = if (layoutRes != 0) LayoutInflater.from(activity).inflate(layoutRes, adView, false) else null
        container.removeAllViews()
        container.addView(adView)
        ad.renderAdContainer(adView, selfRender)
        reloadNative()
        return true
    }

    /**
     * Loads a banner for [placement] into [container] and shows it there once it fills. The
     * answer would be the mediation controller of a banner already held; the facade's networks
     * hand out none, so it is null and the screen keeps its banner area as it decides.
     */
    @JvmStatic fun showBanner(
        activity: Activity?, container: ViewGroup, placement: String, allowCache: Boolean, callback: Any?,
    ): Nothing? {
        if (activity == null || !isAdEnabled() || activity.isFinishing) return null
        bannerHolder.trackScene(placement)
        val banner = ATBannerView(activity)
        banner.setPlacementId(bannerHolder.placementId)
        banner.setBannerAdListener(object : ATBannerListener {
            override fun onBannerLoaded() {
                bannerHolder.ad = banner
                lastBannerTime = SystemClock.elapsedRealtime()
                container.removeAllViews()
                container.addView(banner)
                (callback as? BannerUpdateCallback)?.updateBanner()
            }

            override fun onBannerFailed(error: AdError) {
                banner.destroy()
            }

            override fun onBannerClicked(info: ATAdInfo) {}

            override fun onBannerShow(info: ATAdInfo) {}

            override fun onBannerClose(info: ATAdInfo) {
                container.removeView(banner)
                banner.destroy()
                bannerHolder.clear()
                (callback as? BannerUpdateCallback)?.updateBanner()
            }

            override fun onBannerAutoRefreshed(info: ATAdInfo) {}

            override fun onBannerAutoRefreshFail(error: AdError) {}
        })
        banner.loadAd()
        return null
    }

    @JvmStatic fun loadBanner(
        activity: Activity?, container: ViewGroup, placement: String, allowCache: Boolean, callback: Any?,
    ): Nothing? = showBanner(activity, container, placement, allowCache, callback)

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
            is ads.AdEventListener -> { callback.onAdHidden(); callback.onAdClose() }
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

    /**
     * Starts the ad layer ([reason] says why): makes the ad settings' config manager
     * (AppConfig.adConfigManager, which the ad controllers wait on), has it load its config (the
     * stored one, else the backend's /shell/dinit) and loads the ads.
     */
    @JvmStatic fun initAds(context: Context, reason: String) {
        if (!isAdEnabled()) return
        val configManager = app.ads3.AdConfigManager()
        app.ads4.AppConfig.adConfigManager = configManager
        configManager.requestConfig(context.applicationContext ?: context, null)
        reloadAds()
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
