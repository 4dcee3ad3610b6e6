/*
 * Coroutine step that runs a stored Function0 once and returns Unit. invoke goes through create to
 * get a copy tied to the caller's continuation, then runs that copy's body, which never suspends.
 * Unlike its sibling steps, it has no run() shortcut.
 */
package garbage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class InvokeCallbackContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Shared by every copy made through create; its return value is discarded.
     */
    public final Function0 callback;

    public InvokeCallbackContinuation(Function0 f0, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);


        callback = f0;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        InvokeCallbackContinuation anonymousClass = new InvokeCallbackContinuation(callback, continuation);
        return anonymousClass;
    }

    @Override
    public final Object invoke( Object scope,  Object continuation)
    {
        InvokeCallbackContinuation instance = (InvokeCallbackContinuation) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        return instance.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);


        // Runs on whatever thread or dispatcher resumed this step. An exception from the callback
        // propagates out of invokeSuspend.
        callback.invoke();
        return Unit.INSTANCE;
    }

}
