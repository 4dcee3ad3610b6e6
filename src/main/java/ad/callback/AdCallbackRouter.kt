/*
 * Routes callbacks from ad SDK listeners and ad loaders to one wrapped object in target, choosing
 * which type to cast it to from the integer kind fixed at construction. The meaning of a kind
 * number depends on the callback that arrives. For loader callbacks, 1 to 3 select
 * InterstitialController, PrimaryAdLoader and SecondaryAdLoader, with ModularAdLoader as the
 * fallback. For UI callbacks, 0 to 3 select the splash activity and the dialog fragments, with
 * WeatherActivity as the fallback. For PAG listener callbacks, 4, 6, 9, 12 and 13 select adapters,
 * and for ValueProvider, 0 to 2 select JSONArray, String and Uri. The router keeps no mutable
 * state of its own; shown and destroyed flags live on the targets, and a target whose type doesn't
 * match what a callback casts to throws ClassCastException when that callback runs.
 */
package ad.callback

import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import app.ads3.AdCallback
import app.ads3.AdEventMarker
import app.ads3.AppOpenAdAdapter
import app.ads3.BidAdBase
import app.ads3.BidDetails
import app.ads3.BidInfo
import app.ads3.HttpGetHelper
import app.ads3.InterstitialController
import app.ads3.ModularAdLoader
import app.ads3.NativeAdAdapter2
import app.ads3.PagInterstitialAdapter
import app.ads3.PangleBannerAdapter
import app.ads3.PangleRewardedAd
import app.ads3.PriceValue
import app.ads3.PrimaryAdLoader
import app.ads3.SecondaryAdLoader
import bid.AdBidInfo
import app.browser.ui.AdDialogFragment
import app.browser.ui.DownloadDialogFragment
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.x.secret.browser.R
import com.x.secret.browser.app.BaseApplication
import com.x.secret.browser.ui.weather.WeatherActivity
import app.ui.binding.ExitDialogBinding
import app.ui.binding.AdDialogBinding
import app.ui.binding.DownloadDialogBinding
import databinding.SplashBinding
import app.ui.binding.WeatherBinding
import app.dialog.ExitDialogFragment
import app.util.MiscHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import nativead.NativeAdWrapper
import org.json.JSONArray
import app.ads2.SplashActivity
import ad.callback.ValueProvider
import support.AppUtils

/**
 * One instance is registered as whichever listener suits its target, so a single class serves the
 * SDK listeners, the loader AdCallback, the UI OpenAdType hooks and ValueProvider.
 */
class AdCallbackRouter : OpenAdType, ValueProvider, AdEventMarker, AdCallback,
    PAGAppOpenAdInteractionListener, PAGBannerAdInteractionListener,
    PAGInterstitialAdInteractionListener, PAGNativeAdInteractionListener,
    PAGRewardedAdInteractionListener {

    /**
     * Selector read by each when-based dispatch below; the same number is read differently by
     * different callback groups.
     */
    val kind: Int
    /**
     * Receiver of forwarded calls, or the held value for ValueProvider use; typed Any, so each
     * method casts it by kind.
     */
    val target: Any

    /**
     * No check pairs target with kind here, so a mismatch only shows up as a ClassCastException in
     * the first callback that casts.
     */
    constructor(target: Any, kind: Int) {
        this.kind = kind
        this.target = target
    }

    // Holds an empty value of the type selected by kind
    constructor(kind: Int) {
        this.kind = kind
        // Kind 1 stores "" and kind 2 stores Uri.EMPTY; kind 0 and every other kind store a new
        // empty JSONArray, which getValue returns for kind 0.
        this.target = when (kind) {
            1 -> ""
            2 -> Uri.EMPTY
            else -> JSONArray()
        }
    }

    /**
     * Forwards code and msg unchanged; every kind other than 1 to 3, including 0 and the SDK
     * adapter kinds, is cast to ModularAdLoader.
     */
    override fun onAdFailed(code: Int, msg: String) {
        when (kind) {
            1 -> (target as InterstitialController).handleAdFailed(code, msg)
            2 -> (target as PrimaryAdLoader).handleAdFailed(code, msg)
            3 -> (target as SecondaryAdLoader).handleAdFailed(code, msg)
            else -> (target as ModularAdLoader).handleAdFailed(code, msg)
        }
    }

    /**
     * Same routing as onAdFailed, but for failures that happen when an ad is shown.
     */
    override fun onAdShowFailed(code: Int, msg: String) {
        when (kind) {
            1 -> (target as InterstitialController).handleAdShowFailed(code, msg)
            2 -> (target as PrimaryAdLoader).handleAdShowFailed(code, msg)
            3 -> (target as SecondaryAdLoader).handleAdShowFailed(code, msg)
            else -> (target as ModularAdLoader).handleAdShowFailed(code, msg)
        }
    }

    /**
     * Close notification, routed with the same four-way split as the other loader callbacks.
     */
    override fun onAdClosed() {
        when (kind) {
            1 -> (target as InterstitialController).handleAdClosed()
            2 -> (target as PrimaryAdLoader).handleAdClosed()
            3 -> (target as SecondaryAdLoader).handleAdClosed()
            else -> (target as ModularAdLoader).handleAdClosed()
        }
    }

    /**
     * handleAdReady runs synchronously first, and only then is destroy queued on the main
     * dispatcher through GlobalScope rather than run inline; the kind 1 controller is not
     * destroyed here.
     */
    override fun onAdReady() {
        when (kind) {
            1 -> (target as InterstitialController).handleAdReady()
            2 -> {
                val loader = target as PrimaryAdLoader
                loader.handleAdReady()
                GlobalScope.launch(Dispatchers.Main) { loader.destroy() }
            }
            3 -> {
                val loader = target as SecondaryAdLoader
                loader.handleAdReady()
                GlobalScope.launch(Dispatchers.Main) { loader.destroy() }
            }
            else -> {
                val loader = target as ModularAdLoader
                loader.handleAdReady()
                GlobalScope.launch(Dispatchers.Main) { loader.destroy() }
            }
        }
    }

    /**
     * Each branch views its target as BidAdBase to read bidInfo after handleAdLoading has run;
     * only bids whose platform is 11 or 6 get their price pushed back through applyBidPrice.
     */
    override fun onAdLoading() {
        when (kind) {
            1 -> {
                val loader: BidAdBase = target as InterstitialController
                loader.handleAdLoading()
                val info: AdBidInfo = loader.bidInfo
                val platform = info.platform
                // For example, a bid with platform 6 and price 1.5 leads to applyBidPrice(1.5),
                // while platform 3 leads to no price call at all.
                if (platform == 11 || platform == 6) loader.applyBidPrice(info.price)
            }
            2 -> {
                val loader: BidAdBase = target as PrimaryAdLoader
                loader.handleAdLoading()
                val info: AdBidInfo = loader.bidInfo
                val platform = info.platform
                if (platform == 11 || platform == 6) loader.applyBidPrice(info.price)
            }
            3 -> {
                val loader: BidAdBase = target as SecondaryAdLoader
                loader.handleAdLoading()
                val info: AdBidInfo = loader.bidInfo
                val platform = info.platform
                if (platform == 11 || platform == 6) loader.applyBidPrice(info.price)
            }
            else -> {
                val loader: BidAdBase = target as ModularAdLoader
                loader.handleAdLoading()
                val info: AdBidInfo = loader.bidInfo
                val platform = info.platform
                if (platform == 11 || platform == 6) loader.applyBidPrice(info.price)
            }
        }
    }

    /**
     * Display notification is forwarded with no arguments to the loader chosen by kind.
     */
    override fun onAdDisplayed() {
        when (kind) {
            1 -> (target as InterstitialController).handleAdDisplayed()
            2 -> (target as PrimaryAdLoader).handleAdDisplayed()
            3 -> (target as SecondaryAdLoader).handleAdDisplayed()
            else -> (target as ModularAdLoader).handleAdDisplayed()
        }
    }

    /**
     * The reward amount is passed through unchanged; onUserEarnedReward below feeds this path via
     * the rewarded ad's callback.
     */
    override fun onRewarded(amount: Int) {
        when (kind) {
            1 -> (target as InterstitialController).handleRewarded(amount)
            2 -> (target as PrimaryAdLoader).handleRewarded(amount)
            3 -> (target as SecondaryAdLoader).handleRewarded(amount)
            else -> (target as ModularAdLoader).handleRewarded(amount)
        }
    }

    /**
     * Error code only, with no message, forwarded to the matching loader's handleAdError.
     */
    override fun onAdError(code: Int) {
        when (kind) {
            1 -> (target as InterstitialController).handleAdError(code)
            2 -> (target as PrimaryAdLoader).handleAdError(code)
            3 -> (target as SecondaryAdLoader).handleAdError(code)
            else -> (target as ModularAdLoader).handleAdError(code)
        }
    }

    /**
     * Reports an auction loss for the target. Kind 0 sends a GET to the target's notice URL, while
     * kinds 5, 7, 10, 11 and the fallback call loss on the SDK ad object itself.
     */
    fun reportBidLoss(bid: AdBidInfo?, secondBid: AdBidInfo?, reason: BidInfo?) {
        when (kind) {
            0 -> {
                val details = target as BidDetails
                // TextUtils.isEmpty is true for null or zero length, so in either case nothing is
                // sent.
                if (!TextUtils.isEmpty(details.noticeUrl())) {
                    // With no winning bid, or with no provider for its platform, the notice URL is
                    // requested as is, without price substitution.
                    if (bid == null) {
                        HttpGetHelper.sendRequest(details.noticeUrl())
                        return
                    }
                    // forIndex maps the bid's platform to an object able to insert the price into
                    // the URL; a null result falls back to the raw URL.
                    val provider = AppUtils.forIndex(bid.platform)
                    if (provider == null) {
                        HttpGetHelper.sendRequest(details.noticeUrl())
                        return
                    }
                    // Without a second bid the loss price is the winning price plus 0.2
                    val lossPrice = secondBid?.price ?: (bid.price + 0.2)
                    val url = provider.formatPriceWithUnit(details.noticeUrl(), lossPrice, reason)
                    // An empty string from formatPriceWithUnit suppresses the request.
                    if (url.isNotEmpty()) HttpGetHelper.sendRequest(url)
                }
            }
            5 -> {
                // BID_WIN_NOT_SHOW maps to "2", INTERNAL or TIMEOUT to "1", and any other reason,
                // null included, to "102"; each SDK branch repeats this table.
                val reasonCode = when (reason) {
                    BidInfo.BID_WIN_NOT_SHOW -> "2"
                    BidInfo.INTERNAL, BidInfo.TIMEOUT -> "1"
                    else -> "102"
                }
                // With a second bid, its price and the bidder name from MiscHelpers.bidderName are
                // reported; otherwise the call sends price 0.0 and an empty bidder name.
                if (secondBid != null) (target as PAGAppOpenAd).loss(secondBid.price, reasonCode, MiscHelpers.bidderName(secondBid.platform))
                else (target as PAGAppOpenAd).loss(0.0, reasonCode, "")
            }
            7 -> {
                val reasonCode = when (reason) {
                    BidInfo.BID_WIN_NOT_SHOW -> "2"
                    BidInfo.INTERNAL, BidInfo.TIMEOUT -> "1"
                    else -> "102"
                }
                // Same reason table and loss call, applied to a banner ad.
                if (secondBid != null) (target as PAGBannerAd).loss(secondBid.price, reasonCode, MiscHelpers.bidderName(secondBid.platform))
                else (target as PAGBannerAd).loss(0.0, reasonCode, "")
            }
            10 -> {
                val reasonCode = when (reason) {
                    BidInfo.BID_WIN_NOT_SHOW -> "2"
                    BidInfo.INTERNAL, BidInfo.TIMEOUT -> "1"
                    else -> "102"
                }
                // Same reason table and loss call, applied to an interstitial ad.
                if (secondBid != null) (target as PAGInterstitialAd).loss(secondBid.price, reasonCode, MiscHelpers.bidderName(secondBid.platform))
                else (target as PAGInterstitialAd).loss(0.0, reasonCode, "")
            }
            11 -> {
                val reasonCode = when (reason) {
                    BidInfo.BID_WIN_NOT_SHOW -> "2"
                    BidInfo.INTERNAL, BidInfo.TIMEOUT -> "1"
                    else -> "102"
                }
                // Same reason table and loss call, applied to a native ad.
                if (secondBid != null) (target as PAGNativeAd).loss(secondBid.price, reasonCode, MiscHelpers.bidderName(secondBid.platform))
                else (target as PAGNativeAd).loss(0.0, reasonCode, "")
            }
            else -> {
                val reasonCode = when (reason) {
                    BidInfo.BID_WIN_NOT_SHOW -> "2"
                    BidInfo.INTERNAL, BidInfo.TIMEOUT -> "1"
                    else -> "102"
                }
                // Every kind other than 0, 5, 7, 10 and 11 is treated as a rewarded ad.
                if (secondBid != null) (target as PAGRewardedAd).loss(secondBid.price, reasonCode, MiscHelpers.bidderName(secondBid.platform))
                else (target as PAGRewardedAd).loss(0.0, reasonCode, "")
            }
        }
    }

    /**
     * The price reaches the loader unchanged; no rounding or unit change happens here.
     */
    override fun onPriceReceived(price: Double) {
        when (kind) {
            1 -> (target as InterstitialController).handlePriceReceived(price)
            2 -> (target as PrimaryAdLoader).handlePriceReceived(price)
            3 -> (target as SecondaryAdLoader).handlePriceReceived(price)
            else -> (target as ModularAdLoader).handlePriceReceived(price)
        }
    }

    /**
     * Kinds here name UI owners, not loaders. Kind 0 marks the splash as destroyed before
     * finishing it, while the other kinds show their ad area only when an ad object is held and
     * hide it with GONE otherwise.
     */
    override fun showAdContainer() {
        when (kind) {
            0 -> {
                val activity = target as SplashActivity
                activity.destroyed = true
                activity.finish()
            }
            1 -> {
                val fragment = target as ExitDialogFragment
                // Skips the visibility update once the fragment is detached, so its binding is not
                // touched then.
                if (!fragment.isDetached) {
                    val adParent = (fragment.binding!! as ExitDialogBinding).rlAdParent
                    adParent.visibility =
                        if (fragment.adView == null) View.GONE else View.VISIBLE
                }
            }
            2 -> {
                val fragment = target as AdDialogFragment
                if (!fragment.isDetached) {
                    val adLayout = (fragment.binding!! as AdDialogBinding).rlAd
                    adLayout.visibility =
                        if (fragment.nativeAd == null) View.GONE else View.VISIBLE
                }
            }
            3 -> {
                val fragment = target as DownloadDialogFragment
                if (!fragment.isDetached) {
                    val adLayout = (fragment.binding!! as DownloadDialogBinding).rlAd
                    adLayout.visibility =
                        if (fragment.nativeAd == null) View.GONE else View.VISIBLE
                }
            }
            else -> {
                val activity = target as WeatherActivity
                // Skips the update when isActivityGone reports true.
                if (!activity.isActivityGone()) {
                    val adContainer = (activity.binding!! as WeatherBinding).adContainer
                    adContainer.visibility =
                        if (activity.adController == null) View.GONE else View.VISIBLE
                }
            }
        }
    }

    /**
     * Starts a load with argument true only while the owner is still attached and
     * BaseApplication.isInitialized is set; if either check fails the call is dropped and not
     * retried here, and kind 0 ignores it.
     */
    override fun activateAd() {
        when (kind) {
            0 -> {}
            1 -> {
                val fragment = target as ExitDialogFragment
                if (!fragment.isDetached && BaseApplication.isInitialized) fragment.loadAd(true)
            }
            2 -> {
                val fragment = target as AdDialogFragment
                if (!fragment.isDetached && BaseApplication.isInitialized) fragment.loadAd(true)
            }
            3 -> {
                val fragment = target as DownloadDialogFragment
                if (!fragment.isDetached && BaseApplication.isInitialized) fragment.loadAd(true)
            }
            else -> {
                val activity = target as WeatherActivity
                if (!activity.isActivityGone() && BaseApplication.isInitialized) activity.loadNativeAd(true)
            }
        }
    }

    /**
     * A winning price goes to the loader's handleBidWon; reportBidLoss handles the SDK-side loss
     * reporting instead.
     */
    override fun onBidWon(price: Double) {
        when (kind) {
            1 -> (target as InterstitialController).handleBidWon(price)
            2 -> (target as PrimaryAdLoader).handleBidWon(price)
            3 -> (target as SecondaryAdLoader).handleBidWon(price)
            else -> (target as ModularAdLoader).handleBidWon(price)
        }
    }

    /**
     * Casts the held value by kind: 0 to JSONArray, 1 to String, anything else to Uri; the cast
     * throws if target holds another type.
     */
    override fun getValue(): Any {
        return when (kind) {
            0 -> target as JSONArray
            1 -> target as String
            else -> target as Uri
        }
    }

    /**
     * A losing price is forwarded unchanged to handleBidLost.
     */
    override fun onBidLost(price: Double) {
        when (kind) {
            1 -> (target as InterstitialController).handleBidLost(price)
            2 -> (target as PrimaryAdLoader).handleBidLost(price)
            3 -> (target as SecondaryAdLoader).handleBidLost(price)
            else -> (target as ModularAdLoader).handleBidLost(price)
        }
    }

    /**
     * Revenue reports go through as the same PriceValue object.
     */
    override fun onPaid(value: PriceValue) {
        when (kind) {
            1 -> (target as InterstitialController).handlePaid(value)
            2 -> (target as PrimaryAdLoader).handlePaid(value)
            3 -> (target as SecondaryAdLoader).handlePaid(value)
            else -> (target as ModularAdLoader).handlePaid(value)
        }
    }

    /**
     * Checks only the runtime type expected for the kind, without looking at the contents.
     */
    override fun isValidValue(value: Any): Boolean {
        return when (kind) {
            0 -> value is JSONArray
            1 -> value is String
            else -> value is Uri
        }
    }

    /**
     * Mixes both kind families: 1 to 3 go to loaders, 4, 6, 9, 12 and 13 go to SDK adapters, and
     * anything else goes to ModularAdLoader.
     */
    override fun onAdClicked() {
        when (kind) {
            1 -> (target as InterstitialController).handleAdClicked()
            2 -> (target as PrimaryAdLoader).handleAdClicked()
            3 -> (target as SecondaryAdLoader).handleAdClicked()
            4 -> (target as AppOpenAdAdapter).notifyClicked()
            6 -> (target as PangleBannerAdapter).notifyClicked()
            9 -> (target as PagInterstitialAdapter).notifyClicked()
            // The adapter is reached through the wrapper, and a null nativeAdapter turns the click
            // into a no-op through the safe call.
            12 -> ((target as NativeAdWrapper).nativeAdapter as NativeAdAdapter2?)?.notifyClicked()
            13 -> (target as PangleRewardedAd).notifyClicked()
            else -> (target as ModularAdLoader).handleAdClicked()
        }
    }

    /**
     * Kind 12 returns without notifying anyone; kinds other than 4, 6, 9 and 12 are cast to
     * PangleRewardedAd.
     */
    override fun onAdDismissed() {
        when (kind) {
            4 -> (target as AppOpenAdAdapter).notifyDismissed()
            6 -> (target as PangleBannerAdapter).notifyDismissed()
            9 -> (target as PagInterstitialAdapter).notifyDismissed()
            12 -> return
            else -> (target as PangleRewardedAd).notifyDismissed()
        }
    }

    /**
     * Only kind 0 acts, and destroyed is set before the gone check, so it stays set even when the
     * resize is skipped.
     */
    override fun onAdShow() {
        when (kind) {
            0 -> {
                val activity = target as SplashActivity
                activity.destroyed = true
                if (activity.isActivityGone()) return
                try {
                    // Stretch the ad's inner view to the size of the splash container
                    val container = (activity.binding!! as SplashBinding).adContainer
                    // A missing first child, or a child without close_btn, ends the resize early;
                    // any Throwable inside the try is caught and ignored.
                    val adView = container.getChildAt(0) ?: return
                    val closeBtn = adView.findViewById<View>(R.id.close_btn) ?: return
                    // Only MarginLayoutParams are resized. For example, a 1080 by 1920 container
                    // gives the child width 1080 and height 1920, and reassigning layoutParams
                    // makes the view lay out again.
                    val lp = adView.layoutParams as? ViewGroup.MarginLayoutParams
                    lp?.let {
                        it.height = (activity.binding!! as SplashBinding).adContainer.height
                        it.width = (activity.binding!! as SplashBinding).adContainer.width
                    }
                    if (lp != null) adView.layoutParams = lp
                } catch (e: Throwable) {}
            }
            else -> {}
        }
    }

    /**
     * Kind 4 notifies on every call. Kinds 6, 9, 12 and the fallback clear their shown flag before
     * notifying, so a repeated onAdShowed does nothing until something sets shown true again.
     */
    override fun onAdShowed() {
        when (kind) {
            4 -> (target as AppOpenAdAdapter).notifyShown()
            6 -> {
                val adapter = target as PangleBannerAdapter
                if (adapter.shown) {
                    adapter.shown = false
                    adapter.notifyShown()
                }
            }
            9 -> {
                val adapter = target as PagInterstitialAdapter
                if (adapter.shown) {
                    adapter.shown = false
                    adapter.notifyShown()
                }
            }
            12 -> {
                val wrapper = target as NativeAdWrapper
                if (wrapper.shown) {
                    wrapper.shown = false
                    (wrapper.nativeAdapter as NativeAdAdapter2?)?.notifyShown()
                }
            }
            else -> {
                val ad = target as PangleRewardedAd
                if (ad.shown) {
                    ad.shown = false
                    ad.notifyShown()
                }
            }
        }
    }

    /**
     * Not-ready notice forwarded with the same loader split as the other AdCallback methods.
     */
    override fun onToponCustomUnReady() {
        when (kind) {
            1 -> (target as InterstitialController).handleUnReady()
            2 -> (target as PrimaryAdLoader).handleUnReady()
            3 -> (target as SecondaryAdLoader).handleUnReady()
            else -> (target as ModularAdLoader).handleUnReady()
        }
    }

    /**
     * Ignores kind and always casts target to PangleRewardedAd, then hands rewardAmount to that
     * ad's callback through onRewarded; nothing happens when callback is null.
     */
    override fun onUserEarnedReward(item: PAGRewardItem) {
        val ad = target as PangleRewardedAd
        val rewardAmount = item.rewardAmount
        val listener = ad.callback as AdCallback?
        listener?.onRewarded(rewardAmount)
    }

    /**
     * Reward failures stop here, and neither the code nor the message is forwarded.
     */
    override fun onUserEarnedRewardFail(code: Int, msg: String) {}
}
