/*
 * Handles the callbacks of an app-open ad. Both adType branches run identical code, so adType does
 * not change behaviour here. Showing sets AdManager.interstitialBlocked and hiding clears it,
 * bracketing the time the ad is on screen. Events use the fixed label "Ad_open" instead of the
 * bid's placement. A forwarded click sets clicked, which stops onAdClosed from calling
 * retryIfUrlEmpty, while onAdHidden calls it regardless.
 */
package app.ads2

import android.os.SystemClock
import app.analytics.AnalyticsReporter
import app.analytics.eventSender
import app.bid.AdBidInfo
import app.bid.BidAdListener
import app.browser.init.ConsentInfoListener
import app.math2.ShaderProgram
import app.show.ShowListener
import app.size.FileSizeFormatter
import com.x.secret.browser.app.BaseApplication
import kotlin.jvm.internal.Ref

internal class AdOpenListener(
    private val contextObj: ConsentInfoListener?,
    private val outerRef: Ref.ObjectRef<*>,
    private val adType: Int
) : ShowListener {

    /**
     * Never reset, so a single forwarded click affects every later close on this instance.
     */
    private var clicked = false

    /**
     * interstitialBlocked stays true until onAdHidden runs. The method also stamps
     * lastInsertShowTime and counts a daily show.
     */
    override fun onAdShown(bid: AdBidInfo?) {
        when (adType) {
            0 -> {
                AdManager.interstitialBlocked = true
                AdManager.lastInsertShowTime = SystemClock.elapsedRealtime()
                AdManager.recordDailyShow()
                AnalyticsReporter.trackEventWithArg("Ad_open_show", "Ad_open")
                ShaderProgram.logShowEvent(AnalyticsReporter.eventSender.openEvents, "Ad_open")
            }
            else -> {
                AdManager.interstitialBlocked = true
                AdManager.lastInsertShowTime = SystemClock.elapsedRealtime()
                AdManager.recordDailyShow()
                AnalyticsReporter.trackEventWithArg("Ad_open_show", "Ad_open")
                ShaderProgram.logShowEvent(AnalyticsReporter.eventSender.openEvents, "Ad_open")
            }
        }
    }

    /**
     * Records a launch and lastOpenTime for every click.
     */
    override fun onAdClicked(bid: AdBidInfo?) {
        when (adType) {
            0 -> {
                AdManager.recordDailyLaunch()
                AnalyticsReporter.trackEventWithArg("Ad_open_click", "Ad_open")
                ShaderProgram.logClickEvent(AnalyticsReporter.eventSender.openEvents, "Ad_open")
                AdManager.lastOpenTime = SystemClock.elapsedRealtime()
                // Forwarding happens only for sourceType 4 with a current activity; any other
                // click leaves clicked false.
                if (bid != null && bid.sourceType == 4) {
                    val activity = BaseApplication.currentActivity
                    if (activity != null) {
                        clicked = true
                        val callback = outerRef.element as BidAdListener?
                        callback?.onClick(activity)
                    }
                }
            }
            else -> {
                AdManager.recordDailyLaunch()
                AnalyticsReporter.trackEventWithArg("Ad_open_click", "Ad_open")
                ShaderProgram.logClickEvent(AnalyticsReporter.eventSender.openEvents, "Ad_open")
                AdManager.lastOpenTime = SystemClock.elapsedRealtime()
                if (bid != null && bid.sourceType == 4) {
                    val activity = BaseApplication.currentActivity
                    if (activity != null) {
                        clicked = true
                        val callback = outerRef.element as BidAdListener?
                        callback?.onClick(activity)
                    }
                }
            }
        }
    }

    /**
     * The retry is skipped after a forwarded click or when no ConsentInfoListener was given.
     */
    override fun onAdClosed(bid: AdBidInfo?) {
        when (adType) {
            0 -> {
                if (!clicked && contextObj != null) {
                    contextObj.retryIfUrlEmpty()
                }
            }
            else -> {
                if (!clicked && contextObj != null) {
                    contextObj.retryIfUrlEmpty()
                }
            }
        }
    }

    /**
     * Failures are ignored.
     */
    override fun onAdFailed(bid: AdBidInfo?, errorCode: Int) {}

    /**
     * A non-null bid goes to FileSizeFormatter.release in either branch.
     */
    override fun onAdLoaded(bid: AdBidInfo?) {
        when (adType) {
            0 -> {
                if (bid != null) FileSizeFormatter.release(bid)
            }
            else -> {
                if (bid != null) FileSizeFormatter.release(bid)
            }
        }
    }

    /**
     * Clears the block and retries without checking clicked. For an unclicked ad that fires both
     * close and hide, retryIfUrlEmpty therefore runs twice.
     */
    override fun onAdHidden(bid: AdBidInfo?) {
        when (adType) {
            0 -> {
                AdManager.interstitialBlocked = false
                contextObj?.let { it.retryIfUrlEmpty() }
            }
            else -> {
                AdManager.interstitialBlocked = false
                contextObj?.let { it.retryIfUrlEmpty() }
            }
        }
    }
}
