/*
 * Coroutine body that tells the bid's ShowListener the ad was dismissed, passing the bid's info.
 * If bidResult is null, as it is after BannerAdapter2.destroy, nothing is sent. The body runs
 * without suspending.
 */
package app.ads3;

import app.listeners.ShowListener;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class NotifyDismissCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BidAdBase banner;

    public NotifyDismissCoroutine(BidAdBase banner, Continuation continuation) {
        super(2, continuation);
        this.banner = banner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        BidAdBase owner = banner;

        // bidResult is read when the body runs, not at launch, so a listener cleared in between is
        // skipped.
        ShowListener listener = owner.bidResult;
        if (listener != null) {
            listener.onDismiss(owner.info);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new NotifyDismissCoroutine(banner, continuation);
    }

    /**
     * Each invoke builds a new instance through create and runs it immediately.
     */
    @Override
    public final Object invoke(Object scope, Object completion) {
        Continuation continuation = (Continuation)completion;
        Continuation created = create(scope, continuation);
        Unit unit = Unit.INSTANCE;
        NotifyDismissCoroutine coroutine = (NotifyDismissCoroutine)created;
        Object outcome = coroutine.invokeSuspend(unit);
        return outcome;
    }
}
