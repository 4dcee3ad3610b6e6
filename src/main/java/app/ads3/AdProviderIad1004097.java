/*
 * Binds placement "IAD_PUB_1004097" to the splash cache and requests it through ViewFinder with ad
 * type 5, which matches that cache's number.
 */
package app.ads3;

import app.download.ViewFinder;

public final class AdProviderIad1004097 extends AdLoader2 {

 public AdProviderIad1004097() {
  super("IAD_PUB_1004097", AdTypeFactory.INSTANCE, AdFormats.cache5);
 }

 @Override
 public final void request(String str) {
  ViewFinder.load(this.placementId, str, 5);
 }
}
