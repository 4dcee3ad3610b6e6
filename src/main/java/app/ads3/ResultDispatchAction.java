/*
 * Coroutine body that checks a slot's result callback: when one is set, it is cast to ObjectPool
 * and its kind is switched on, with every kind taking the default branch. The stored AdBidInfo is
 * not read here. It never suspends and returns Unit.
 */
package app.ads3;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import admodel.AdBidInfo;
import admodel.OmState;
import callbacks.ObjectPool;
import listeners.ResultCallback;

public final class ResultDispatchAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdSlotBase source;
    public final AdBidInfo result;

    public ResultDispatchAction(AdSlotBase adSlotBase,  AdBidInfo adLoaderResult, Continuation continuation) {
        super(2, continuation);
        this.source = adSlotBase;
        this.result = adLoaderResult;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResultDispatchAction(this.source, this.result, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create binds the same slot and result to a new continuation; the scope argument is not
        // used.
        return ((ResultDispatchAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // When set, the callback must be an ObjectPool; any other implementation makes the cast
        // below throw ClassCastException.
        ResultCallback callback = this.source.callback;
        if (callback != null) {
            OmState state = OmState.OM_SUCCESS;
            switch (((ObjectPool) callback).kind) {
                default:
                    break;
            }
        }
        return Unit.INSTANCE;
    }
}
