package app.ads3;

import java.util.concurrent.ConcurrentLinkedQueue;

/** Base ad provider: SDK init state and queued init callbacks. */
public abstract class AdProvider {

 public volatile AdLoadState state = AdLoadState.NONE;

 public abstract void initialize2(AdTaskRunner adTaskRunner);

 public abstract String getName();

 public abstract String formatPrice(String str, double value);

 public abstract String formatPriceWithUnit(String str, double value, BidInfo bidInfo);

 public abstract String formatBidPrice(String str, double value);

 public final ConcurrentLinkedQueue pendingCallbacks = new ConcurrentLinkedQueue<>();

 /** Stores the init result and notifies every queued callback. */
 public final void notifyResult(boolean success, String message) {
  // State is set before the queue is drained, so isSucceeded already reflects the result while
  // callbacks run. Entries queued after the drain are not run here.
  state = success ? AdLoadState.SUCCEED : AdLoadState.FAILED;
  AdCallbackMarker marker;
  while (true) {
   marker = (AdCallbackMarker) pendingCallbacks.poll();
   if (marker == null) {
    return;
   }
   // Each queued entry must be an AdTaskRunner, or the cast throws and stops the drain with the
   // rest still queued.
   if (success) {
    ((AdTaskRunner) marker).runTask();
   } else {
    ((AdTaskRunner) marker).fail(message);
   }
  }
 }

 public final boolean isSucceeded() {
  return state == AdLoadState.SUCCEED;
 }

 private static EmptyFormatter customProvider;
 private static BidTokenAdapter bidTokenProvider;
 private static NoopAdProvider pangleProvider;
 private static SdkInitializer mediationProvider;

 /**
  * The provider (network SDK) with this index, made once and then reused: 26 the app's own
  * custom network, 4 Audience Network bidding, 6 Pangle, 11 the mediation SDK; others null.
  */
 public static synchronized AdProvider forIndex(int index) {
  switch (index) {
   case 26:
    if (customProvider == null) customProvider = new EmptyFormatter();
    return customProvider;
   case 4:
    if (bidTokenProvider == null) bidTokenProvider = new BidTokenAdapter();
    return bidTokenProvider;
   case 6:
    if (pangleProvider == null) pangleProvider = new NoopAdProvider();
    return pangleProvider;
   case 11:
    if (mediationProvider == null) mediationProvider = new SdkInitializer();
    return mediationProvider;
   default:
    return null;
  }
 }
}
