/*
 * Coroutine body that, when run, passes the controller's info to the onResult method of its
 * bidResult listener. It does nothing if that listener is null at that moment.
 */
package app.ads3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.listeners.ShowListener;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class NotifyContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BidAdBase controller;
    public final PriceValue result;

    public NotifyContinuation(BidAdBase bidAdBase, PriceValue priceValue, Continuation continuation) {
        super(2, continuation);
        this.controller = bidAdBase;
        this.result = priceValue;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each coroutine start gets a new instance holding the same controller and price value.
        return new NotifyContinuation(this.controller, this.result, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((NotifyContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        BidAdBase bidAdBase = this.controller;
        // bidResult is read when the coroutine runs, not when it is built, so a destroy in
        // between, which clears it, suppresses the call.
        ShowListener showListener = bidAdBase.bidResult;
        if (showListener != null) {
            double price = this.result.value;
            showListener.onResult(bidAdBase.info);
        }
        return Unit.INSTANCE;
    }
}
