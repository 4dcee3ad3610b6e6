/*
 * A suspend block that hands the captured PurchaseEvent and PurchaseState to
 * PurchaseHelper.onPurchaseEvent when it is launched. invoke creates a fresh instance that shares
 * the same plan and state, then runs it straight through; the coroutine completes in one step with
 * Unit.
 */
package app.vip;

import app.api.PurchaseEvent;
import app.purchase.PurchaseHelper;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class PlanRestoreHandler extends SuspendLambda implements Function2<Object, Object, Object> {
   public final PurchaseEvent plan;
   public final PurchaseState state;

   public PlanRestoreHandler(PurchaseEvent plan, PurchaseState state, Continuation completion) {
      super(2, completion);
      this.plan = plan;
      this.state = state;
   }

   @Override
   public final Continuation create(Object value, Continuation<?> completion) {
      // The incoming value is ignored; only the captured plan and state and the new completion
      // carry over.
      return (Continuation) (new PlanRestoreHandler(this.plan, this.state, completion));
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((PlanRestoreHandler) this.create((CoroutineScope) scope, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      // A failed resume result is rethrown here, so onPurchaseEvent is skipped in that case.
      ResultKt.throwOnFailure(result);
      PurchaseHelper.onPurchaseEvent(this.plan, this.state);
      return Unit.INSTANCE;
   }
}
