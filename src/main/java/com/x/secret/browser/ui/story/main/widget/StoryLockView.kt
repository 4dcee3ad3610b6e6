/*
 * Shows a locked story cover with an unlock button. A tap runs unlockWithRewardAd, which logs
 * whether any of the reward, interstitial or native formats has a loaded ad. It picks the format
 * with the highest bid and shows it with a LockViewHolder for this view as the callback. Every
 * path that shows nothing, exceptions included, opens the activity's exit dialog instead.
 * setupLockView loads the cover image into the bound view.
 */
package com.x.secret.browser.ui.story.main.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import app.analytics.AnalyticsReporter
import app.core.AuthSyncManager
import app.core.KeyValueStore
import app.download.ViewFinder
import app.swipeback.LockViewHolder
import app.ui.binding.ListBinding
import app.bridge.setClickListener
import app.ads2.AdInsertRewardListener
import app.ads2.AdManager
import app.ads2.AdType
import app.ads2.RewardAdCallback
import app.math2.ShaderProgram
import app.ads2.rewardEvents
import app.analytics.eventSender
import com.bumptech.glide.Glide
import com.x.secret.browser.R
import com.x.secret.browser.mediation.InsertAdActivity
import com.x.secret.browser.ui.story.main.StoryActivity
import config.AppConfig
import kotlin.jvm.internal.Ref
import kotlin.math.max

class StoryLockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs, 0) {
    private lateinit var binding: ListBinding

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_story_lock, this, false).also {
            addView(it)
            // Look up every required child; the id of the first missing one is reported
            var missingId = 2131363082
            val bound = run {
                val ivCover = ViewFinder.findChildViewById(2131363082, it) as AppCompatImageView? ?: return@run null
                val root = it as LinearLayoutCompat
                missingId = 2131363214
                val llUnlock = ViewFinder.findChildViewById(2131363214, it) as LinearLayoutCompat? ?: return@run null
                // The same root layout is passed in two positions of the binding.
                ListBinding(root, ivCover, root, llUnlock, 10)
            }
            binding = bound ?: throw NullPointerException(
                "Missing required view with ID: " + it.resources.getResourceName(missingId)
            )
            binding.llUnlock.setClickListener {
                unlockWithRewardAd()
            }
        }
    }

    /**
     * Does nothing unless the context is a StoryActivity. The whole attempt runs in runCatching,
     * so an exception from any ad call counts as not shown.
     */
    fun unlockWithRewardAd() {
        if (context is StoryActivity) {
            val activity = context as StoryActivity
            val callback = LockViewHolder(this)
            val shown = runCatching {
                // With no ad config yet, the ad manager is initialised and this tap counts as not
                // shown.
                if (app.ads4.AppConfig.adConfigManager == null) {
                    AdManager.initialize(activity.applicationContext, "showOpenAd")
                    false
                } else if (AdManager.isAdEnabled()) {
                    val rewardAds = AdManager.rewardAds
                    val rewardBid = rewardAds.value.loadedAdInfo()
                    val interstitialBid = AdManager.interstitialAds().loadedAdInfo()
                    val nativeBid = AdManager.nativeAds().loadedAdInfo()
                    val hasReward = rewardBid != null
                    val hasInterstitial = interstitialBid != null
                    val hasNative = nativeBid != null
                    // True when any one of the three formats has an ad; it is logged with network
                    // state before a format is chosen.
                    val loaded = hasReward || hasInterstitial || hasNative
                    AnalyticsReporter.logEvent(
                        AnalyticsReporter.instance,
                        "Ad_reward_shouldshow",
                        "sceneId=Libri_Unlock_Reward,loaded=$loaded,isNet:${AdManager.isNetworkAvailable()}"
                    )
                    ShaderProgram.record(AnalyticsReporter.eventSender.rewardEvents, "Libri_Unlock_Reward")
                    if (loaded) {
                        val rewardPrice = if (hasReward && rewardBid != null) rewardBid.price else 0.0
                        val interstitialPrice =
                            if (hasInterstitial && interstitialBid != null) interstitialBid.price else 0.0
                        // A missing format counts as price 0.0. Example: reward 0.8, interstitial
                        // 1.2 and native 0.5 give a max of 1.2, so INTERSTITIAL is chosen; ties go
                        // to reward first, then interstitial.
                        val maxPrice = max(
                            rewardPrice,
                            max(interstitialPrice, if (hasNative && nativeBid != null) nativeBid.price else 0.0)
                        )
                        // Prefer the format with the highest bid, else the first loaded one
                        var adType = if (maxPrice > 0.0) {
                            if (maxPrice == rewardPrice) {
                                AdType.DEFAULT
                            } else if (maxPrice == interstitialPrice) {
                                AdType.INTERSTITIAL
                            } else {
                                AdType.NATIVE
                            }
                        } else if (hasReward) {
                            AdType.DEFAULT
                        } else if (hasInterstitial) {
                            AdType.INTERSTITIAL
                        } else {
                            AdType.NATIVE
                        }
                        // A stored TEST_SHOW_REWARD flag forces the reward format even when no
                        // reward ad is loaded.
                        if (KeyValueStore.getBoolean("TEST_SHOW_REWARD", false)) {
                            adType = AdType.DEFAULT
                        }
                        adType.toString()
                        when (adType) {
                            AdType.DEFAULT -> {
                                // Counts as shown only if show returns non-null.
                                rewardAds.value.prepare("Libri_Unlock_Reward")
                                rewardAds.value.show(
                                    activity,
                                    "Libri_Unlock_Reward",
                                    RewardAdCallback(callback)
                                ) != null
                            }

                            AdType.INTERSTITIAL -> {
                                AdManager.interstitialAds().prepare("Libri_Unlock_Reward")
                                // The listener gets the ref before show returns, so it can read
                                // the shown ad once element is assigned.
                                val shownAd = Ref.ObjectRef<Any?>()
                                shownAd.element = AdManager.interstitialAds().show(
                                    activity,
                                    "Libri_Unlock_Reward",
                                    AdInsertRewardListener(callback, shownAd, 1)
                                )
                                shownAd.element != null
                            }

                            // The native format opens its own activity with the placement id as an
                            // extra and always counts as shown.
                            AdType.NATIVE -> {
                                val intent = Intent(activity, InsertAdActivity::class.java)
                                intent.putExtra("INSERT_POSITION_ID", "Libri_Unlock_Reward")
                                activity.startActivity(intent)
                                true
                            }
                        }
                    } else {
                        false
                    }
                } else {
                    false
                }
            }.getOrDefault(false)
            // Reached when there is no config, ads are disabled, nothing is loaded, show returns
            // null or an exception is caught.
            if (!shown) {
                (context as StoryActivity).showExitDialog()
            }
        }
    }

    fun setupLockView(imgUrl: String) {
        // The URL joins the image domain and imgUrl with one slash, and the placeholder shows
        // until the image loads; listView is cast to AppCompatImageView, and any other type fails
        // at runtime.
        Glide.with(this)
            .load("${AuthSyncManager.imgDomain}/${imgUrl}")
            .placeholder(R.drawable.placeholder_libri)
            .into(binding.listView as AppCompatImageView)
    }
}
