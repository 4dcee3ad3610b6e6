package app.ads3;

import app.listeners.LoadCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body bound to an AdSlotBase. create copies the owner into a fresh instance for each
 * run.
 */
public final class CleanupCoroutine extends vn.h_2 implements Function2 {
    @Override
    public final tn.a_2 create(final Object value, final tn.a_2 continuation) {
        return new CleanupCoroutine(this.owner, continuation);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        on.s_2.b(result);
        LoadCallback loadCallback = this.owner.loadCallback;
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        return ((CleanupCoroutine) this.create((tq.b0_2) p1, (tn.a_2) p2)).invokeSuspend(Unit.INSTANCE);
    }

    public final AdSlotBase owner;

    public CleanupCoroutine(AdSlotBase owner, tn.a_2 continuation) {
        super(2, continuation);
        this.owner = owner;
    }

}
