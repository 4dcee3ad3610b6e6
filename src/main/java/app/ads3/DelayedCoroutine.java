package app.ads3;

import app.listeners.ShowListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Reports the owner's adInfo to its bidResult listener from a coroutine.
 */
public final class DelayedCoroutine extends vn.h_2 implements Function2 {
    @Override
    public final tn.a_2 create(final Object value, final tn.a_2 continuation) {
        return new DelayedCoroutine(this.owner, this.delay, continuation);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        on.s_2.b(result);
        BidAdBase owner = this.owner;
        ShowListener listener = owner.bidResult;
        // If no listener is set, the ready event is dropped.
        if (listener != null) {
            listener.onReady(owner.adInfo);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        return ((DelayedCoroutine) this.create((tq.b0_2) p1, (tn.a_2) p2)).invokeSuspend(Unit.INSTANCE);
    }

    public final BidAdBase owner;
    public final double delay;

    public DelayedCoroutine(BidAdBase owner, double delay, tn.a_2 continuation) {
        super(2, continuation);
        this.owner = owner;
        this.delay = delay;
    }

}
