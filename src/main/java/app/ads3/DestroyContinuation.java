/*
 * Coroutine body that calls destroy() once on the captured PrimaryAdLoader when it runs. This lets
 * a caller run the destruction on whatever dispatcher it launches the coroutine with. The body
 * never suspends.
 */
package app.ads3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class DestroyContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PrimaryAdLoader service;

    public DestroyContinuation(PrimaryAdLoader primaryAdLoader, Continuation continuation) {
        super(2, continuation);
        this.service = primaryAdLoader;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each coroutine start builds a fresh instance carrying the same loader; the scope
        // argument passed in is ignored.
        return new DestroyContinuation(this.service, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DestroyContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result handed in is rethrown before destroy is reached, so destroy runs only
        // on a normal start.
        ResultKt.throwOnFailure(obj);
        this.service.destroy();
        return Unit.INSTANCE;
    }
}
