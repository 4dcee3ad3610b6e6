/*
 * Coroutine body that calls destroy on an AdViewAdapter, so the destroy runs on whatever
 * dispatcher the launching code picks. create makes a new instance for the same adapter, and
 * invoke creates and runs one immediately. A failed resume result is rethrown before destroy is
 * called.
 */
package app.ads3;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DestroyCoroutine2 extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final kotlin.coroutines.Continuation create(final Object value, final kotlin.coroutines.Continuation continuation) {
        return new DestroyCoroutine2(this.owner, continuation);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        this.owner.destroy();
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        return ((DestroyCoroutine2) this.create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    public final AdViewAdapter owner;

    public DestroyCoroutine2(AdViewAdapter owner, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

}
