/*
 * Forwards Audience Network native ad events to the FacebookBannerAd delegate and splits errors
 * into code and message. Media-download events are accepted and ignored.
 */
package app.ads3;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

public final class NativeAdListenerAdapter implements NativeAdListener {
 public final FacebookBannerAd delegate;

 public NativeAdListenerAdapter(String str, FacebookBannerAd delegate) {
  this.delegate = delegate;
 }

 @Override
 public final void onMediaDownloaded(Ad ad) {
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
