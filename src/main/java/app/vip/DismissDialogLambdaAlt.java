/*
 * Suspend block that closes the captured SubscriptionDialog with dismissAllowingStateLoss and
 * returns Unit. Each invoke goes through create, so the running instance is a new one bound to the
 * given completion, and the body finishes in a single invokeSuspend call.
 */
package app.vip;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class DismissDialogLambdaAlt extends SuspendLambda implements Function2<Object, Object, Object> {
   public final SubscriptionDialog dialog;

   public DismissDialogLambdaAlt(SubscriptionDialog dialog, Continuation completion) {
      super(2, completion);
      this.dialog = dialog;
   }

   @Override
   public final Continuation create(Object value, Continuation<?> completion) {
      // Only the dialog and the new completion carry over; the incoming value is not kept.
      return (Continuation) (new DismissDialogLambdaAlt(this.dialog, completion));
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((DismissDialogLambdaAlt) this.create((CoroutineScope) scope, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      // Rethrows a failed result before touching the dialog.
      ResultKt.throwOnFailure(result);
      this.dialog.dismissAllowingStateLoss();
      return Unit.INSTANCE;
   }
}
