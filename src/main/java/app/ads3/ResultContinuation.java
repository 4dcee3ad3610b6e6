/*
 * Coroutine body built from an ad slot, its bid info, a status code and a message. When run, it
 * reads the slot's eventListener and, if one is set, treats it as an AdEventHandler and checks its
 * kind.
 */
package app.ads3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import events.AdEventHandler;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import listener.AdEventListener;
import admodel.AdBidInfo;
import model.OmResult;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class ResultContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdSlotBase owner;
    public final AdBidInfo request;
    public final int status;
    public final String message;

    public ResultContinuation(AdSlotBase adSlotBase, AdBidInfo adBidInfo, int i, String str, Continuation continuation) {
        super(2, continuation);
        this.owner = adSlotBase;
        this.request = adBidInfo;
        this.status = i;
        this.message = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create rebuilds the lambda with the same four captured values and ignores the scope
        // object.
        return new ResultContinuation(this.owner, this.request, this.status, this.message, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResultContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result handed in is rethrown before the listener is read.
        ResultKt.throwOnFailure(obj);
        AdEventListener eventListener = this.owner.eventListener;
        // Any non-null listener is cast to AdEventHandler, so a listener of another type throws
        // ClassCastException here.
        if (eventListener != null) {
            OmResult omResult = OmResult.OM_SUCCESS;
            switch (((AdEventHandler) eventListener).kind) {
                default:
                    break;
            }
        }
        return Unit.INSTANCE;
    }
}
