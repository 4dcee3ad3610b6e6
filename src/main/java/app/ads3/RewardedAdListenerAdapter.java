/*
 * Forwards Audience Network rewarded video events to RewardedVideoAdController. Errors go as code
 * and message, and load, impression, click and close events go to its matching methods. Completion
 * becomes a reward of 1 for the controller's parent ad.
 */
package app.ads3;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;

public final class RewardedAdListenerAdapter implements RewardedVideoAdListener {
 public final RewardedVideoAdController delegate;

 public RewardedAdListenerAdapter(RewardedVideoAdController delegate) {
  this.delegate = delegate;
 }

 @Override
 public final void onAdClicked(Ad ad) {
  this.delegate.onClicked();
 }

 @Override
 public final void onRewardedVideoClosed() {
  // Closing is handled apart from completion, so a close without a completion callback grants no
  // reward.
  this.delegate.onVideoClosed();
 }

 @Override
 public final void onRewardedVideoCompleted() {
  // Completion is the reward signal. The amount is always 1, and it is dropped when the controller
  // has no parent ad.
  AdCallback parentAd = this.delegate.parentAd;
  if (parentAd != null) {
   parentAd.onRewarded(1);
  }
 }

 @Override
 public final void onError(Ad ad, AdError adError) {
  this.delegate.onError(adError.getErrorCode(), adError.getErrorMessage());
 }

 @Override
 public final void onAdLoaded(Ad ad) {
  this.delegate.onLoaded();
 }

 @Override
 public final void onLoggingImpression(Ad ad) {
  this.delegate.onImpression();
 }
}
