package app.download3;

import com.x.secret.browser.R;

import app.continuation.Continuation2;
import app.core.AppUiUtilsKt;
import app.coroutines.SuspendLambda;
import app.intrinsics.CoroutineSingletons;
import app.result.ResultKt;
import app.scope.CoroutineScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that shows the toast_failed_to_get_task_id message and completes with Unit; it
 * never suspends.
 */
public final class ShowToastFunction extends SuspendLambda implements Function2 {
  public ShowToastFunction(Continuation2 continuation) {
    super(2, continuation);
  }

  @Override
  public final Continuation2 create(Object value, Continuation2 continuation) {
    return new ShowToastFunction(continuation);
  }

  @Override
  public final Object invoke(Object scope, Object continuationObject) {
    CoroutineScope coroutineScope = (CoroutineScope) scope;
    Continuation2    nextContinuation = (Continuation2) continuationObject;
    // Each call builds a fresh instance, so runs never share state; the scope argument is not
    // used.
    return new ShowToastFunction(nextContinuation).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    // A failed result is rethrown here, so the toast is shown only on a normal resume.
    ResultKt.throwOnFailure(result);
    AppUiUtilsKt.showToastResId(R.string.toast_failed_to_get_task_id);
    return Unit.INSTANCE;
  }
}
