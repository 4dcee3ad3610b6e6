/*
 * A two-argument suspend block that dismisses the captured SubscriptionDialog when it is launched,
 * then completes with Unit. invoke builds a fresh copy through create and runs its body once, and
 * the body never suspends.
 */
package app.vip;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class DismissDialogLambda extends SuspendLambda implements Function2<Object, Object, Object> {
   public final SubscriptionDialog dialog;

   public DismissDialogLambda(SubscriptionDialog dialog, Continuation completion) {
      super(2, completion);
      this.dialog = dialog;
   }

   @Override
   public final Continuation create(Object value, Continuation<?> completion) {
      return (Continuation) (new DismissDialogLambda(this.dialog, completion));
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((DismissDialogLambda) this.create((CoroutineScope) scope, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      // A failed resume result is rethrown here, so the dialog is dismissed only on a normal
      // start.
      ResultKt.throwOnFailure(result);
      // Allowing state loss lets the dismissal go through even after the dialog's state has been
      // saved, where a plain dismiss would throw.
      this.dialog.dismissAllowingStateLoss();
      return Unit.INSTANCE;
   }
}
