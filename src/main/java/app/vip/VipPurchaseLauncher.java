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
      // Skips the launch once the activity is destroyed or finishing, so the handler never runs
      // against a dead screen.
      if (!activity.isDestroyed() && !activity.isFinishing()) {
         com.bumptech.glide.c_2.X(com.bumptech.glide.d_2.Y(activity), Dispatchers.getMain(), 0, new PurchaseListHandler(purchases, activity, null), 2);
      }

   }
}
