/*
 * Coroutine body bound to an AdSlotBase. create builds a fresh instance for the same owner, and
 * invoke runs it at once. invokeSuspend rethrows a failed result, reads the owner's loadCallback
 * into a local, and completes with Unit.
 */
package app.ads3;

import app.listeners.LoadCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CleanupCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final kotlin.coroutines.Continuation create(final Object value, final kotlin.coroutines.Continuation continuation) {
        return new CleanupCoroutine(this.owner, continuation);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        LoadCallback loadCallback = this.owner.loadCallback;
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        // The scope argument is cast but not passed on; each call gets a new instance, so runs do
        // not share state.
        return ((CleanupCoroutine) this.create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    public final AdSlotBase owner;

    public CleanupCoroutine(AdSlotBase owner, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

}
