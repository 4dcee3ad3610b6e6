/*
 * Suspend block that forwards a captured plan and purchase state to
 * PurchaseHelper.onPurchaseEvent, then returns Unit. Each invoke runs a new instance made by
 * create with the same two references, and the body contains no suspension point.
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

public final class PlanRestoreLambda extends SuspendLambda implements Function2<Object, Object, Object> {
   public final PurchaseEvent plan;
   public final PurchaseState state;

   public PlanRestoreLambda(PurchaseEvent plan, PurchaseState state, Continuation completion) {
      super(2, completion);
      this.plan = plan;
      this.state = state;
   }

   @Override
   public final Continuation create(Object value, Continuation<?> completion) {
      // Plan and state are passed on unchanged, so every run reports the same event.
      return (Continuation) (new PlanRestoreLambda(this.plan, this.state, completion));
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((PlanRestoreLambda) this.create((CoroutineScope) scope, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      // When the result carries a failure, it is thrown and the event is not forwarded.
      ResultKt.throwOnFailure(result);
      PurchaseHelper.onPurchaseEvent(this.plan, this.state);
      return Unit.INSTANCE;
   }
}
