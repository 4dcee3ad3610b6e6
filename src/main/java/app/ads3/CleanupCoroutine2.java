/*
 * Coroutine body bound to one ad slot: invokeSuspend checks the resume result, reads the slot's
 * listener into a local and completes with Unit without suspending. create rebuilds the body for
 * the same slot on each launch, and invoke runs it directly.
 */
package app.ads3;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import listeners.AdListener;

public final class CleanupCoroutine2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdSlotBase owner;

    public CleanupCoroutine2(AdSlotBase adSlot, Continuation completion) {
        super(2, completion);
        this.owner = adSlot;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new CleanupCoroutine2(owner, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CleanupCoroutine2) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume result before the slot is touched.
        ResultKt.throwOnFailure(result);
        AdListener listener = owner.listener;

        return Unit.INSTANCE;
    }
}
