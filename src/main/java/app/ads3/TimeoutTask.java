/*
 * Timer task for a BidAdBase. Kind 0 fails the load with -10004 only if the ad is still
 * OM_PENDING, while any other kind reports the show timeout -20013 unconditionally.
 */
package app.ads3;

import java.util.TimerTask;
import adload.BidState;

public final class TimeoutTask extends TimerTask {
 public final int kind;
 public final BidAdBase owner;

 public TimeoutTask(BidAdBase ad, int type) {
  super();
  this.kind = type;
  this.owner = ad;
 }

 @Override
 public final void run() {
  int kind = this.kind;
  BidAdBase bidAd = this.owner;
  switch (kind) {
   case 0:
    if (bidAd.state == BidState.OM_PENDING) {
     bidAd.failLoad(-10004, "ERROR_LOAD_TIME_OUT");
    }
    break;
   default:
    bidAd.onLoadError(-20013, "ERROR_AD_SHOW_TIME_OUT");
    break;
  }
 }
}
