/*
 * A coroutine body written out by hand. create binds a fresh copy to a new continuation, and
 * invoke builds that copy and runs invokeSuspend at once. invokeSuspend calls the runner's task a
 * single time and returns Unit.
 */
package app.ads3;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** Reports a network with nothing to initialize as ready: runs the task off the main thread. */
public final class TaskRunnerCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdTaskRunner runner;

    public TaskRunnerCoroutine(AdTaskRunner runner, Continuation continuation) {
        // Arity 2 matches Function2: the scope and the completion continuation.
        super(2, continuation);
        this.runner = runner;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new TaskRunnerCoroutine(this.runner, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((TaskRunnerCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If the coroutine resumed with a failure, this rethrows it, so runTask is skipped.
        ResultKt.throwOnFailure(result);
        this.runner.runTask();
        return Unit.INSTANCE;
    }
}
