/*
 * Coroutine body that reports a loaded ad to its listener: it reads the loader's bidResult
 * listener and, when one is set, passes it the loader's info. It finishes without suspending and
 * returns Unit.
 */
package app.ads3;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.listeners.ShowListener;

public final class BannerDisplayAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BidAdBase loader;

    public BannerDisplayAction(BidAdBase bidAdBase, Continuation continuation) {
        super(2, continuation);
        this.loader = bidAdBase;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BannerDisplayAction(this.loader, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BannerDisplayAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        BidAdBase loader = this.loader;
        // Read when the coroutine runs, not when it is built, so a listener cleared in between
        // (ModularAdLoader.destroy sets bidResult to null) gets no callback.
        ShowListener listenerx = loader.bidResult;
        if (listenerx != null) {
            listenerx.onResult(loader.info);
        }
        return Unit.INSTANCE;
    }
}
