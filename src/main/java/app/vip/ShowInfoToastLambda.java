/*
 * Suspend block with no captured state that displays one short toast and returns Unit. Every
 * invoke runs a new instance from create, and the body completes without suspending.
 */
package app.vip;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ShowInfoToastLambda extends SuspendLambda implements Function2<Object, Object, Object> {
   public ShowInfoToastLambda(Continuation completion) {
      super(2, completion);
   }

   @Override
   public final Continuation create(Object value, Continuation<?> completion) {
      return (Continuation) (new ShowInfoToastLambda(completion));
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((ShowInfoToastLambda) this.create((CoroutineScope) scope, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      // A failure passed in as the result is thrown here, before any toast is shown.
      ResultKt.throwOnFailure(result);
      com.blankj.utilcode.util.ToastUtils.showShort(2131820809);
      return Unit.INSTANCE;
   }
}
