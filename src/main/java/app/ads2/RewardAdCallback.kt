/*
 * Handles rewarded-ad events for a story screen reached through a LockViewHolder. The reward
 * result drives the StoryActivity behind the lock view: result 0 shows the exit dialog, and any
 * other value reloads the chapters. Show and click events update AdManager's daily counters and
 * timestamps and send analytics events with the ad id.
 */
package app.ads2

import android.os.SystemClock
import app.ads.AdBidInfo
import app.ads.ShowListener
import app.analytics.AnalyticsReporter
import app.analytics.eventSender
import app.format.FileSizeFormatter
import app.math2.ShaderProgram
import app.swipeback.LockViewHolder
import com.x.secret.browser.ui.story.main.StoryActivity

class RewardAdCallback(
    val host: LockViewHolder?
) : ShowListener {

    override fun onRewardResult(adData: AdBidInfo?, result: Int) {
        // A null host drops the result. If the lock view's context is not a StoryActivity, the
        // cast throws and the exception is caught below.
        val activity = host ?: return
        try {
            if (result == 0) {
                (activity.lockView.context as StoryActivity).showExitDialog()
            } else {
                (activity.lockView.context as StoryActivity).reloadChapters()
            }
        } catch (e: Exception) {
        }
    }

    override fun onRewardReady(adData: AdBidInfo?) {
        // Only a non-null ad record reaches the reward handler.
        adData?.let {
            FileSizeFormatter.handleReward(it)
        }
    }

    override fun onRewardShow(adData: AdBidInfo?) {
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so
        // intervals measured from these timestamps stay consistent.
        AdManager.lastInsertShowTime = SystemClock.elapsedRealtime()
        AdManager.recordDailyShow()
        val adUnitId = adData?.adId ?: ""
        AnalyticsReporter.trackEventWithArg("Ad_reward_show", adUnitId)
        ShaderProgram.logShowEvent(
            AnalyticsReporter.eventSender.tracker,
            adData?.adId ?: ""
        )
        AdManager.lastBannerTime = SystemClock.elapsedRealtime()
    }

    override fun onRewardClick(adData: AdBidInfo?) {
        // The launch counter is bumped on each click, before the analytics events are sent.
        AdManager.recordDailyLaunch()
        val adUnitId = adData?.adId ?: ""
        AnalyticsReporter.trackEventWithArg("Ad_reward_click", adUnitId)
        ShaderProgram.logClickEvent(
            AnalyticsReporter.eventSender.tracker,
            adData?.adId ?: ""
        )
        AdManager.lastOpenTime = SystemClock.elapsedRealtime()
    }

    override fun onRewardClose(adData: AdBidInfo?) {
        // no-op
    }

    override fun onRewardFailed(adData: AdBidInfo?) {
        // no-op
    }
}
