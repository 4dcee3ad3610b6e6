/*
 * Audience Network rewarded video adapter. load creates a RewardedVideoAd for the placement and
 * loads it with the bid string from the params map. show plays the ad when one exists, and release
 * destroys it. Listener callbacks arrive through RewardedAdListenerAdapter and map onto the base
 * class's loaded, failed, shown, clicked and closed events.
 */
package app.ads3;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.RewardedVideoAd;

import java.util.HashMap;

import ad.callback.AdCallbackRouter;
import app.context.AppContext;

public final class RewardedVideoAdController extends AdapterBase {
 public RewardedVideoAd rewardedVideoAd;

 public RewardedVideoAdController(AdCallbackRouter adCallbackRouter) {
  super(adCallbackRouter);
 }

 @Override
 public final void load(String str, HashMap hashMap) {
  Context context = AppContext.getContext();
  RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(context, str);
  this.rewardedVideoAd = rewardedVideoAd;
  try {
   // A missing "fsMfo9oM" entry becomes the string "null" through String.valueOf. A null map
   // throws inside the try and is reported as -10007.
   RewardedVideoAd.RewardedVideoLoadAdConfig config = rewardedVideoAd.buildLoadAdConfig().withBid(String.valueOf(hashMap.get("fsMfo9oM"))).withAdListener(new RewardedAdListenerAdapter(this)).withFailOnCacheFailureEnabled(true).build();
   rewardedVideoAd.loadAd(config);
  } catch (Throwable th) {
   onError(-10007, "ERROR_LOAD_EXCEPTION");
  }
 }

 @Override
 public final boolean show(Activity activity) {
  if (this.rewardedVideoAd == null) {
   return false;
  }
  RewardedVideoAd rewardedVideoAd = this.rewardedVideoAd;
  if (rewardedVideoAd != null) {
   rewardedVideoAd.show();
  }
  return true;
 }

 @Override
 public final void cleanUp() {
 }

 @Override
 public final void release() {
  RewardedVideoAd rewardedVideoAd = this.rewardedVideoAd;
  if (rewardedVideoAd != null) {
   rewardedVideoAd.destroy();
  }
  // After clearing, isUnavailable returns true and show returns false until the next load.
  this.rewardedVideoAd = null;
 }

 @Override
 public final boolean isUnavailable() {
  return this.rewardedVideoAd == null;
 }

 /** The adapter's callback, which the listener gives the reward to. */
 public final AdCallback parentAd = callback;

 public final void onVideoClosed() {
  onClosed();
 }

 public final void onError(int code, String message) {
  onLoadFailed(code, message);
 }

 public final void onImpression() {
  onShown();
 }
}
