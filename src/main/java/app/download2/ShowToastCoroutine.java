/*
 * Coroutine body that shows a toast from resource 2131821212 with no context argument.
 * ClearDownloadsCoroutine and ResetDownloadTabCoroutine use the same id.
 */
package app.download2;

import app.core.AppUiUtilsKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ShowToastCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

   public ShowToastCoroutine(Continuation continuation) {
      super(2, continuation);
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new ShowToastCoroutine(continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // Creates a new stateless instance on each call without going through create, then runs it
      // to completion with Unit.
      return new ShowToastCoroutine((Continuation) continuation).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      AppUiUtilsKt.showToastResId(2131821212);
      return Unit.INSTANCE;
   }
}
