/*
 * Coroutine body that shows a toast from resource 2131821712 without passing a context and returns
 * Unit at once. It captures no state, so every instance behaves the same.
 */
package app.download2;

import app.core.AppUiUtilsKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ShowErrorToastCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

   public ShowErrorToastCoroutine(Continuation continuation) {
      super(2, continuation);
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new ShowErrorToastCoroutine(continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // Builds the new instance directly rather than through create; the scope argument is ignored
      // either way.
      return new ShowErrorToastCoroutine((Continuation) continuation).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      AppUiUtilsKt.showToastResId(2131821712);
      return Unit.INSTANCE;
   }
}
