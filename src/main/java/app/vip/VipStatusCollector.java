/*
 * Collects server responses about VIP status and reconciles them with the USER_LEVEL value in
 * KeyValueStore. When the server's status differs from the stored one and forceRefresh is set, it
 * stores the new flag, launches a WorkerRestartJob and switches ads on or off. Without
 * forceRefresh, a lost VIP status is stored only when PurchaseHelper.promptCount is 15. A non-zero
 * code, a missing payload or vipInfo, or a mismatch where the user is not VIP ends in
 * PurchaseHelper.scheduleRetry.
 */
package app.vip;

import app.ads2.AdManager;
import app.ads2.InsertScene;
import app.api.ApiResponse;
import app.api.VipInfo;
import app.api.VipPayload;
import app.config.AppConfig;
import app.context.AppContext;
import app.core.KeyValueStore;
import app.purchase.PurchaseHelper;
import app.coroutines.CoroutineScopes;

import java.util.Objects;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class VipStatusCollector implements FlowCollector {
   public final boolean forceRefresh;

   public VipStatusCollector(boolean forceRefresh) {
      this.forceRefresh = forceRefresh;
   }

   // Syncs the locally stored VIP level with the server response and switches ads on or off.
   @Override
   public final Object emit(Object value, Continuation continuation) {
      ApiResponse response = (ApiResponse) value;
      Objects.toString(response.getData());
      int code = response.getCode();
      boolean forceRefresh = this.forceRefresh;
      if (code == 0) {
         VipPayload payload = (VipPayload) response.getData();
         Unit handled = null;
         if (payload != null) {
            VipInfo vipInfo = payload.getVipInfo();
            if (vipInfo != null) {
               // Any stored level above 0 counts as VIP; a missing key reads as 0.
               boolean wasVip = KeyValueStore.getInt("USER_LEVEL", 0) > 0;
               Integer vipFlag = vipInfo.getVipFlag();
               // Only a flag of exactly 1 means VIP; null or any other value does not. Example:
               // stored 1 and flag 0 give wasVip true and isVip false, so the branch below runs.
               boolean isVip = vipFlag != null && vipFlag.intValue() == 1;

               // When the two agree, nothing is written and no retry is scheduled.
               if (wasVip != isVip) {
                  if (forceRefresh) {
                     KeyValueStore.putValue(vipInfo.getVipFlag(), "USER_LEVEL");
                     kotlinx.coroutines.BuildersKt.launch(CoroutineScopes.getGlobal(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new WorkerRestartJob(null));
                     if (!isVip) {
                        // When VIP is lost without a vipToken, initAds is called with novip; with
                        // a token, preloadInDaytime is called with tovip. Either way the default
                        // insert scene is set and ads are reloaded and resumed.
                        if (AppConfig.vipToken == null) {
                           AdManager.initAds(AppContext.getContext(), "novip");
                        } else {
                           AdManager.preloadInDaytime("tovip");
                        }

                        AdManager.setInsertScene(InsertScene.DEFAULT);
                        AdManager.reloadAds();
                        AdManager.resumeAds();
                     } else {
                        AdManager.releaseAll();
                     }
                  }

                  if (!isVip) {
                     // Without forceRefresh, the non-VIP flag is written only when promptCount is
                     // exactly 15; any other count leaves USER_LEVEL as it was.
                     if (!forceRefresh && PurchaseHelper.promptCount == 15) {
                        KeyValueStore.putValue(vipInfo.getVipFlag(), "USER_LEVEL");
                        kotlinx.coroutines.BuildersKt.launch(CoroutineScopes.getGlobal(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new WorkerRestartTask(null));
                     }

                     // A retry follows every mismatch where the server says not VIP, whether or
                     // not the flag was written above.
                     PurchaseHelper.scheduleRetry(forceRefresh);
                  }
               }

               handled = Unit.INSTANCE;
            }
         }

         // handled stays null when the data or its vipInfo is missing, and that case also
         // schedules a retry.
         if (handled == null) {
            PurchaseHelper.scheduleRetry(forceRefresh);
         }
      } else {
         PurchaseHelper.scheduleRetry(forceRefresh);
      }

      return Unit.INSTANCE;
   }
}
