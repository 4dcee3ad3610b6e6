/*
 * Coroutine body that reports a BidAdBase as ready. When the ad's bidResult listener is set, it
 * receives onReady with the ad's info; otherwise nothing happens. create copies both the owner and
 * the delay value into a new instance, and invoke creates one and runs it straight away with Unit
 * as input.
 */
package app.ads3;

import app.listeners.ShowListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DelayedCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final kotlin.coroutines.Continuation create(final Object value, final kotlin.coroutines.Continuation continuation) {
        return new DelayedCoroutine(this.owner, this.delay, continuation);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        BidAdBase owner = this.owner;
        ShowListener listener = owner.bidResult;
        // With no listener, the ready event is dropped, not queued.
        if (listener != null) {
            listener.onReady(owner.info);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        return ((DelayedCoroutine) this.create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    public final BidAdBase owner;
    public final double delay;

    public DelayedCoroutine(BidAdBase owner, double delay, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.delay = delay;
    }

}
