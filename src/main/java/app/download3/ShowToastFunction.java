/*
 * Shows the toast for a failed task-id lookup when run as a coroutine body, then completes with
 * Unit at once without suspending.
 */
package app.download3;

import com.x.secret.browser.R;

import kotlin.coroutines.Continuation;
import app.core.AppUiUtilsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShowToastFunction extends SuspendLambda implements Function2<Object, Object, Object> {
  public ShowToastFunction(Continuation continuation) {
    super(2, continuation);
  }

  @Override
  public final Continuation create(Object value, Continuation continuation) {
    return new ShowToastFunction(continuation);
  }

  @Override
  public final Object invoke(Object scope, Object continuationObject) {
    CoroutineScope coroutineScope = (CoroutineScope) scope;
    Continuation    nextContinuation = (Continuation) continuationObject;
    // The scope argument is not used; a fresh instance bound to the caller's continuation runs the
    // body immediately with Unit as its input.
    return new ShowToastFunction(nextContinuation).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    // Rethrows here if the resumed result holds a failure, so the toast appears only on a normal
    // start.
    ResultKt.throwOnFailure(result);
    AppUiUtilsKt.showToastResId(R.string.toast_failed_to_get_task_id);
    return Unit.INSTANCE;
  }
}
