/*
 * Reacts to one ad's show, click, load, close and hide callbacks, with adType 0 taking the insert
 * path and any other value the reward path. Each path stamps shared timing fields on AdManager,
 * counts daily shows or launches, and reports analytics keyed by the bid's placement. A forwarded
 * click sets the per-instance clicked flag, which makes onAdClosed skip its resume work.
 * contextObj is cast to ScanState on the insert path and to LockViewHolder on the reward path, so
 * a non-null value of the other type throws ClassCastException.
 */
package app.ads2

import android.os.SystemClock
import app.analytics.AnalyticsReporter
import app.analytics.eventSender
import app.bid.AdBidInfo
import app.bid.BidAdListener
import app.math2.ShaderProgram
import app.show.ShowListener
import app.size.FileSizeFormatter
import app.swipeback.LockViewHolder
import com.x.secret.browser.app.BaseApplication
import com.x.secret.browser.ui.story.main.StoryActivity
import kotlin.jvm.internal.Ref

/**
 * outerRef.element is read only when a click arrives, so the caller may fill it in after this
 * listener is built.
 */
internal class AdInsertRewardListener(
    private val contextObj: Any?,
    private val outerRef: Ref.ObjectRef<*>,
    private val adType: Int
) : ShowListener {

    /**
     * Set only in onAdClicked and never reset, so a single forwarded click suppresses close-time
     * work for the rest of this instance's life.
     */
    private var clicked = false

    /**
     * Both paths stamp lastInsertShowTime and lastBannerTime with elapsedRealtime and count a
     * daily show. Only the insert path also counts an insert show, notifies ScanState and raises
     * scene flags.
     */
    override fun onAdShown(bid: AdBidInfo?) {
        when (adType) {
            0 -> {
                val adConfig = AdManager.adConfig
                AdManager.lastInsertShowTime = SystemClock.elapsedRealtime()
                AdManager.recordDailyShow()
                AdManager.recordInsertShow()
                AnalyticsReporter.trackEventWithArg("Ad_insert_show", bid?.placement ?: "")
                ShaderProgram.logShowEvent(AnalyticsReporter.eventSender.insertEvents, bid?.placement ?: "")
                AdManager.lastBannerTime = SystemClock.elapsedRealtime()
                (contextObj as ScanState?)?.onAdShow()
                val key = bid?.placement ?: ""
                // Each of the three scene sets that contains the placement raises its own loaded
                // flag. onAdHidden lowers the same flags with the same checks, so the two methods
                // must change together. A null bid yields "", which matches only if a set holds
                // the empty string.
                if (AdManager.stopInsertScenes.contains(key)) {
                    AdManager.stopInsertLoaded = true
                }
                if (AdManager.finishInsertScenes.contains(key)) {
                    AdManager.finishInsertLoaded = true
                }
                val k2 = bid?.placement ?: ""
                if (AdManager.allFinishScenes.contains(k2)) {
                    AdManager.resultInsertLoaded = true
                }
                AdManager.insertShowing = true
            }
            else -> {
                val adConfig = AdManager.adConfig
                AdManager.lastInsertShowTime = SystemClock.elapsedRealtime()
                AdManager.recordDailyShow()
                AnalyticsReporter.trackEventWithArg("Ad_reward_show", bid?.placement ?: "")
                ShaderProgram.logShowEvent(AnalyticsReporter.eventSender.rewardEvents, bid?.placement ?: "")
                AdManager.lastBannerTime = SystemClock.elapsedRealtime()
            }
        }
    }

    /**
     * Failures are ignored, so no state is touched.
     */
    override fun onAdFailed(bid: AdBidInfo?, errorCode: Int) {}

    /**
     * The two paths differ only in the event name and the event list passed to logClickEvent.
     */
    override fun onAdClicked(bid: AdBidInfo?) {
        when (adType) {
            0 -> {
                AdManager.recordDailyLaunch()
                AnalyticsReporter.trackEventWithArg("Ad_insert_click", bid?.placement ?: "")
                ShaderProgram.logClickEvent(AnalyticsReporter.eventSender.insertEvents, bid?.placement ?: "")
                AdManager.lastOpenTime = SystemClock.elapsedRealtime()
                // The click is forwarded to the BidAdListener, and clicked is set, only when
                // sourceType is 4 and a current activity exists. Other clicks only record
                // analytics and lastOpenTime.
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
                AnalyticsReporter.trackEventWithArg("Ad_reward_click", bid?.placement ?: "")
                ShaderProgram.logClickEvent(AnalyticsReporter.eventSender.rewardEvents, bid?.placement ?: "")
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
     * Each path hands a non-null bid to FileSizeFormatter.release, and a null bid is skipped.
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
     * Insert: clears insertShowing, and when there was no forwarded click it notifies ScanState
     * and retries the preload for the same placement. Reward: always preloads with DEFAULT, and
     * when there was no click it asks the story screen to reload chapters.
     */
    override fun onAdClosed(bid: AdBidInfo?) {
        when (adType) {
            0 -> {
                val adConfig = AdManager.adConfig
                AdManager.insertShowing = false
                if (!clicked) {
                    (contextObj as ScanState?)?.onAdClose()
                    AdManager.tryPreloadInsert(bid?.placement ?: "")
                }
            }
            else -> {
                val adConfig = AdManager.adConfig
                AdManager.preloadInsert(LoadInsertType.DEFAULT)
                if (!clicked) {
                    val vh = contextObj as LockViewHolder?
                    if (vh != null) {
                        // The cast throws if lockView sits in some other activity. Any exception
                        // from the cast or the reload is swallowed, so the reload is best effort.
                        try {
                            (vh.lockView.context as StoryActivity).reloadChapters()
                        } catch (e: Exception) {}
                    }
                }
            }
        }
    }

    /**
     * Both paths preload with DEFAULT. The insert path first notifies ScanState, then lowers the
     * flags raised in onAdShown and clears insertShowing.
     */
    override fun onAdHidden(bid: AdBidInfo?) {
        when (adType) {
            0 -> {
                (contextObj as ScanState?)?.onAdHide()
                val adConfig = AdManager.adConfig
                AdManager.preloadInsert(LoadInsertType.DEFAULT)
                val key = bid?.placement ?: ""
                if (AdManager.stopInsertScenes.contains(key)) {
                    AdManager.stopInsertLoaded = false
                }
                if (AdManager.finishInsertScenes.contains(key)) {
                    AdManager.finishInsertLoaded = false
                }
                val k2 = bid?.placement ?: ""
                if (AdManager.allFinishScenes.contains(k2)) {
                    AdManager.resultInsertLoaded = false
                }
                AdManager.insertShowing = false
            }
            else -> {
                val adConfig = AdManager.adConfig
                AdManager.preloadInsert(LoadInsertType.DEFAULT)
            }
        }
    }
}
