/*
 * Handles, on the main thread, the purchase list found for VipActivity. With no purchases it
 * dismisses the activity's controller and shows a short toast; otherwise it passes the first
 * purchase to PurchaseHelper.handlePurchase. VipPurchaseLauncher launches it in the activity's
 * lifecycle scope, and the body finishes in one step.
 */
package app.vip;

import app.billing.PurchaseStateImpl;
import app.purchase.PurchaseHelper;

import com.android.billingclient.api.Purchase;
import com.x.secret.browser.ui.vip.VipActivity;

import java.util.Collection;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class PurchaseListHandler extends SuspendLambda implements Function2<Object, Object, Object> {
   public final List purchases;
   public final VipActivity activity;

   public PurchaseListHandler(List purchases, VipActivity activity, Continuation completion) {
      super(2, completion);
      this.purchases = purchases;
      this.activity = activity;
   }

   @Override
   public final Continuation create(Object value, Continuation<?> completion) {
      return (Continuation) (new PurchaseListHandler(this.purchases, this.activity, completion));
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((PurchaseListHandler) this.create((CoroutineScope) scope, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      ResultKt.throwOnFailure(result);
      List purchases = this.purchases;
      Collection collection = (Collection) purchases;
      // A null list counts as empty, so get(0) below is reached only when at least one purchase
      // exists.
      boolean empty = collection == null || collection.isEmpty();

      VipActivity activity = this.activity;
      if (empty) {
         VipActivity.getController(activity).dismiss();
         com.blankj.utilcode.util.ToastUtils.showShort(2131820811);
      } else {
         // Only the first purchase is handled. Mode 1 builds a state whose target is the
         // VipActivity, which PurchaseResultHandler's default branch casts back to VipActivity.
         PurchaseHelper.handlePurchase((Purchase) purchases.get(0), 1, new PurchaseStateImpl(activity, 1));
      }

      return Unit.INSTANCE;
   }
}
