/*
 * Coroutine body that calls destroy on the captured ModularAdLoader and then completes with Unit,
 * without ever suspending. create copies the loader into a fresh instance for each start, and
 * invoke builds that instance and runs it at once.
 */
package app.ads3;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class DestroyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ModularAdLoader loader;

    public DestroyCoroutine(ModularAdLoader modularAdLoader, Continuation continuation) {
        super(2, continuation);
        this.loader = modularAdLoader;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new DestroyCoroutine(this.loader, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((DestroyCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended;
        suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A resume with a failure rethrows here, so destroy is skipped in that case.
        ResultKt.throwOnFailure(result);
        this.loader.destroy();
        return Unit.INSTANCE;
    }
}
