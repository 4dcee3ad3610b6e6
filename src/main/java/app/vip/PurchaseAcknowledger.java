/*
 * A suspend block that passes a captured Play Billing Purchase to PurchaseHelper.handlePurchase,
 * together with a PurchaseStateImpl wrapping the owning BillingManager. invoke creates a fresh
 * instance with the same purchase and owner and runs it to completion in one step, returning Unit.
 */
package app.vip;

import app.billing.PurchaseStateImpl;
import app.purchase.PurchaseHelper;

import com.android.billingclient.api.Purchase;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class PurchaseAcknowledger extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Purchase purchase;
   public final BillingManager owner;

   public PurchaseAcknowledger(Purchase purchase, BillingManager owner, Continuation completion) {
      super(2, completion);
      this.purchase = purchase;
      this.owner = owner;
   }

   @Override
   public final Continuation create(Object value, Continuation<?> completion) {
      return (Continuation) (new PurchaseAcknowledger(this.purchase, this.owner, completion));
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((PurchaseAcknowledger) this.create((CoroutineScope) scope, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      // A failed result is rethrown, so no purchase handling starts.
      ResultKt.throwOnFailure(result);
      // The 0 here matches case 0 in PurchaseResultHandler, which casts the target back to
      // BillingManager and notifies each of its listeners.
      PurchaseStateImpl state = new PurchaseStateImpl(this.owner, 0);
      PurchaseHelper.handlePurchase(this.purchase, 0, state);
      return Unit.INSTANCE;
   }
}
