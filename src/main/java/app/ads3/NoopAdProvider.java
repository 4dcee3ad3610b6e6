/*
 * Pangle provider whose init launches PangleSdkInitCoroutine on the main dispatcher in
 * GlobalScope, passing the runner and itself. Its name is null and its three price formatters
 * return an empty string.
 */
package app.ads3;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class NoopAdProvider extends AdProvider {
 public int count;
 /** The app icon resource that Pangle shows (set at init). */
 public int priority;

 @Override public final void initialize2(AdTaskRunner adTaskRunner) {
  // Returns as soon as the launch is queued, before the coroutine body has run.
  kotlinx.coroutines.BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT,
    new PangleSdkInitCoroutine(adTaskRunner, this, null));
 }

 @Override public final String getName() {
  return null;
 }

 @Override public final String formatPrice(String str, double value) {
  return "";
 }

 @Override public final String formatPriceWithUnit(String str, double value, BidInfo bidInfo) {
  return "";
 }

 @Override public final String formatBidPrice(String str, double value) {
  return "";
 }
}
