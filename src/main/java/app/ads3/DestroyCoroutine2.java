package app.ads3;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Runs owner.destroy() in a coroutine. create builds a fresh instance with the same owner for each
 * run.
 */
public final class DestroyCoroutine2 extends vn.h_2 implements Function2 {
    @Override
    public final tn.a_2 create(final Object value, final tn.a_2 continuation) {
        return new DestroyCoroutine2(this.owner, continuation);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        on.s_2.b(result);
        this.owner.destroy();
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        return ((DestroyCoroutine2) this.create((tq.b0_2) p1, (tn.a_2) p2)).invokeSuspend(Unit.INSTANCE);
    }

    public final AdViewAdapter owner;

    public DestroyCoroutine2(AdViewAdapter owner, tn.a_2 continuation) {
        super(2, continuation);
        this.owner = owner;
    }

}
