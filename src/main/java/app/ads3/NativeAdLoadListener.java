/*
 * Handles a loaded AdMob native ad and its paid events for a NativeAdAdapter. The same class fills
 * both roles: on load it registers a new instance of itself, with the same adapter and key, as the
 * ad's paid listener. The load path stores the ad, its ad source id as adKey, a rounded
 * cachedPrice and the chosen price. The paid path adds revenue only when the paid value rounds
 * differently from cachedPrice.
 */
package app.ads3;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdLoadListener implements NativeAd.OnNativeAdLoadedListener, OnPaidEventListener {
 public final NativeAdAdapter owner;
 public final String placementKey;

 public NativeAdLoadListener(NativeAdAdapter owner, String placementKey) {
  this.owner = owner;
  this.placementKey = placementKey;
 }

 @Override
 public final void onNativeAdLoaded(NativeAd nativeAd) {
  NativeAdAdapter adapter = this.owner;
  adapter.nativeAd = nativeAd;
  String placementKey = this.placementKey;
  if (nativeAd != null) {
   nativeAd.setOnPaidEventListener(new NativeAdLoadListener(adapter, placementKey));
  }
  NativeAd loadedAd = adapter.nativeAd;
  ResponseInfo responseInfo;
  AdapterResponseInfo loadedAdapterResponseInfo;
  String adSourceId;
  // Any null along the response chain leaves adKey empty, and onPaidEvent then retries the lookup.
  if (loadedAd == null || (responseInfo = loadedAd.getResponseInfo()) == null
    || (loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo()) == null
    || (adSourceId = loadedAdapterResponseInfo.getAdSourceId()) == null) {
   adSourceId = "";
  }
  adapter.adKey = adSourceId;

  double creativePrice = CachedValueStore.getDouble(placementKey);
  // With a positive eCPM, the load counts as revenue and the higher of eCPM and the stored
  // creative price goes to updatePrice. Otherwise the stored price is used, but only when it is
  // positive.
  if (adapter.ecpm > 1.0E-9d) {
   AdStatsStore.addLoadRevenue(placementKey, adapter.ecpm);
   double ecpm = adapter.ecpm;
   // Round the price down to a coarser step the higher it is
   double rounded;
   // Example: 87.3 gives 80, 43 gives 40, 27 gives 24, 10.5 gives 9, 6.7 gives 6 and 3.7 gives
   // 3.5. Anything below 0.5 gives 0 and is then raised to the 0.01 minimum.
   if (ecpm >= 80.0) {
    rounded = (int) (ecpm / 10) * 10;
   } else if (ecpm >= 40.0) {
    rounded = (int) (ecpm / 5) * 5;
   } else if (ecpm >= 24.0) {
    rounded = (int) (ecpm / 4) * 4;
   } else if (ecpm >= 9.0) {
    rounded = (int) (ecpm / 3) * 3;
   } else if (ecpm >= 5.0) {
    rounded = (int) ecpm;
   } else {
    rounded = 0.5 * (int) (ecpm / 0.5);
   }
   adapter.cachedPrice = rounded < 0.01d ? 0.01d : rounded;
   if (ecpm > creativePrice) {
    adapter.updatePrice(ecpm);
   } else {
    adapter.updatePrice(creativePrice);
   }
  } else if (creativePrice > 1.0E-9d) {
   adapter.updatePrice(creativePrice);
  }

  adapter.setBidInfo(app.util.BrowserHelpers.averagePriceText(adapter.adKey));
  adapter.onLoaded();
 }

 @Override
 public final void onPaidEvent(AdValue adValue) {
  NativeAdAdapter adapter = this.owner;
  if (adapter.adKey.length() == 0) {
   NativeAd nativeAd = adapter.nativeAd;
   ResponseInfo responseInfo;
   AdapterResponseInfo loadedAdapterResponseInfo;
   String adSourceId;
   if (nativeAd == null || (responseInfo = nativeAd.getResponseInfo()) == null
     || (loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo()) == null
     || (adSourceId = loadedAdapterResponseInfo.getAdSourceId()) == null) {
    adSourceId = "";
   }
   adapter.adKey = adSourceId;
  }
  PriceValue infoPrice = app.util.BrowserHelpers.adMobPrice(adValue, adapter.adKey);
  if (adapter.ecpm > 1.0E-9d) {
   double paid = infoPrice.value;
   double rounded;
   if (paid >= 80.0) {
    rounded = (int) (paid / 10) * 10;
   } else if (paid >= 40.0) {
    rounded = (int) (paid / 5) * 5;
   } else if (paid >= 24.0) {
    rounded = (int) (paid / 4) * 4;
   } else if (paid >= 9.0) {
    rounded = (int) (paid / 3) * 3;
   } else if (paid >= 5.0) {
    rounded = (int) paid;
   } else {
    rounded = 0.5 * (int) (paid / 0.5);
   }
   // Uses the load path's rounding. With a cachedPrice of 24 (from 27), a paid 25 also rounds to
   // 24 and adds nothing, while a paid 30 rounds to 28 and adds 30.
   boolean differs = (rounded < 0.01d ? 0.01d : rounded) != adapter.cachedPrice;
   if (differs) {
    AdStatsStore.addRevenue(this.placementKey, paid);
   }
  }
  adapter.onPaid(infoPrice);
 }
}
