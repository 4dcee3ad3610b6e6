/*
 * Coroutine body that runs an optional no-argument callback once and then finishes with Unit. It
 * lets any Function0 be launched as a coroutine.
 */
package app.bookmark;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class CallbackRunner extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final Function0<Unit> callback;

    public CallbackRunner(Function0<Unit> function0, Continuation continuation) {
        super(2, continuation);
        this.callback = function0;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        return new CallbackRunner(callback, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        // Each invoke runs a new copy made by create, and that copy shares the same callback
        // reference.
        return ((CallbackRunner) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Function0<Unit> function0 = callback;
        // A null callback is allowed, and the coroutine then finishes without doing anything.
        if (function0 != null) {
            function0.invoke();
        }
        return Unit.INSTANCE;
    }
}
