/*
 * Coroutine that initializes the Google Mobile Ads SDK with the app context and reports the
 * outcome to the AdTaskRunner behind the callback. It does its work in a single step without
 * suspending. On success, runTask is called as soon as MobileAds.initialize returns. A null
 * context reports "init error by context is null", and any thrown Throwable reports its own
 * message.
 */
package app.ads3;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import app.context.AppContext;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class MobileAdsInitCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdCallbackMarker callback;

    public MobileAdsInitCoroutine(AdCallbackMarker adCallbackMarker, Continuation continuation) {
        super(2, continuation);
        this.callback = adCallbackMarker;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new MobileAdsInitCoroutine(this.callback, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((MobileAdsInitCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended;
        Unit unit;
        AdCallbackMarker adCallbackMarker = this.callback;
        suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Anything thrown inside this block goes to fail with its message, including an exception
        // from runTask itself.
        try {
            Context context = AppContext.getContext();
            if (context != null) {
                MobileAds.initialize(context);
                ((AdTaskRunner) adCallbackMarker).runTask();
                unit = Unit.INSTANCE;
            } else {
                unit = null;
            }
            // unit works as a flag here: it is null only on the null-context path, which routes to
            // the failure call.
            if (unit == null) {
                ((AdTaskRunner) adCallbackMarker).fail("init error by context is null");
            }
        } catch (Throwable th) {
            ((AdTaskRunner) adCallbackMarker).fail(th.getMessage());
        }
        return Unit.INSTANCE;
    }
}
