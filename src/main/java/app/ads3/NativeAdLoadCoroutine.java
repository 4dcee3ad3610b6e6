/*
 * Coroutine that builds and starts an AdMob native ad request for the adapter's placement. Video
 * starts muted and the AdChoices placement value is 1. Loaded ads go to a NativeAdLoadListener,
 * and the other ad events go to an AdEventListener tagged with 1. If anything fails while the
 * request is built or started, the adapter gets -10007 "ERROR_LOAD_EXCEPTION".
 */
package app.ads3;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class NativeAdLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
 public final String placementId;
 public final Context context;
 public final NativeAdAdapter owner;

 public NativeAdLoadCoroutine(String str, Context context, NativeAdAdapter nativeAdAdapter, Continuation continuation) {
  super(2, continuation);
  this.placementId = str;
  this.context = context;
  this.owner = nativeAdAdapter;
 }

 @Override
 public final Continuation create(Object value, Continuation completion) {
  return new NativeAdLoadCoroutine(this.placementId, this.context, this.owner, completion);
 }

 @Override
 public final Object invoke(Object scope, Object completion) {
  return ((NativeAdLoadCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
 }

 @Override
 public final Object invokeSuspend(Object result) {
  String str = this.placementId;
  NativeAdAdapter nativeAdAdapter = this.owner;
  Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
  ResultKt.throwOnFailure(result);
  try {
   VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
   NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).setAdChoicesPlacement(1).build();
   AdLoader.Builder withAdListener = new AdLoader.Builder(this.context, str).forNativeAd(new NativeAdLoadListener(nativeAdAdapter, str)).withAdListener(new AdEventListener(nativeAdAdapter, str, 1));
   withAdListener.withNativeAdOptions(nativeAdOptions);
   String rawPrice = nativeAdAdapter.rawPrice;
   Bundle bundle = new Bundle();
   // An empty raw price leaves the extras bundle empty. A null rawPrice throws here and lands in
   // the catch, which reports -10007.
   boolean isNotEmpty = rawPrice.length() > 0;
   if (isNotEmpty) {
    bundle.putString("rusd", rawPrice);
   }
   AdRequest.Builder addNetworkExtrasBundle = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle);
   // loadAd only starts the request, and the outcome arrives later on the listeners registered
   // above.
   withAdListener.build().loadAd(addNetworkExtrasBundle.build());
  } catch (Throwable th) {
   nativeAdAdapter.onError(-10007, "ERROR_LOAD_EXCEPTION");
  }
  return Unit.INSTANCE;
 }
}
