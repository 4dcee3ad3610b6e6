/*
 * Coroutine that passes a load status and the owner's info to the BidAdBase owner's bidResult
 * listener, completing in a single step without suspending. The status is fixed when the coroutine
 * is constructed, and create copies it into each new instance.
 */
package app.ads3;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.listeners.ShowListener;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class NotifyLoadedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BidAdBase owner;
    public final int status;

    public NotifyLoadedCoroutine(BidAdBase bidAdBase, int status, Continuation continuation) {
        super(2, continuation);
        this.owner = bidAdBase;
        this.status = status;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new NotifyLoadedCoroutine(this.owner, this.status, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((NotifyLoadedCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        BidAdBase owner = this.owner;
        ShowListener listener = owner.bidResult;
        // bidResult is read when the coroutine runs rather than when it was created, so a listener
        // cleared in between receives nothing.
        if (listener != null) {
            listener.onResult(owner.info, this.status);
        }
        return Unit.INSTANCE;
    }
}
