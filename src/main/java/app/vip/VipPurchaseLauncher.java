/*
 * Hands a purchase list to PurchaseListHandler: while the VipActivity is alive, the handler is
 * launched on the main dispatcher in the activity's lifecycle scope.
 */
package app.vip;

import com.x.secret.browser.ui.vip.VipActivity;

import java.util.List;

import kotlinx.coroutines.Dispatchers;

public final class VipPurchaseLauncher {
   public final VipActivity activity;

   public VipPurchaseLauncher(VipActivity activity) {
      this.activity = activity;
   }

   public final void handlePurchases(List purchases) {
      VipActivity activity = this.activity;
      // Purchases that arrive after the activity is finishing or destroyed are dropped without
      // handling.
      if (!activity.isDestroyed() && !activity.isFinishing()) {
         kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(activity), Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, new PurchaseListHandler(purchases, activity, null));
      }

   }
}
