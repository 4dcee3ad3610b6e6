/*
 * Adapts Audience Network ad callbacks to the FacebookBannerAd delegate and forwards each event
 * without the Ad argument. Errors are split into the SDK error code and message before they are
 * forwarded.
 */
package app.ads3;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public final class AdListenerAdapter implements AdListener {
 public final FacebookBannerAd delegate;

 public AdListenerAdapter(FacebookBannerAd delegate) {
  this.delegate = delegate;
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

 @Override
 public final void onAdClicked(Ad ad) {
  this.delegate.onClicked();
 }
}
