/*
 * Binds placement "IAD_PUB_1004134" to the rewarded cache and requests it through ViewFinder with
 * ad type 4, which matches that cache's number.
 */
package app.ads3;

import app.download.ViewFinder;

public final class AdProviderIad1004134 extends AdLoader2 {

 public AdProviderIad1004134() {
  super("IAD_PUB_1004134", RewardedFactory.INSTANCE, AdFormats.cache4);
 }

 @Override
 public final void request(String str) {
  ViewFinder.load(this.placementId, str, 4);
 }
}
