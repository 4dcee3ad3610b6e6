/*
 * Coroutine body that restarts the loader's expiry timer and then asks the adapter to show its ad
 * in the given activity. A false return from show is reported as -20012 ERROR_AD_SHOW_CALL to the
 * loader.
 */
package app.ads3;

import android.app.Activity;

import java.util.Timer;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class ShowTimerContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ModularAdLoader timerOwner;
    public final AdapterBase adapter;
    public final Activity activity;

    public ShowTimerContinuation(ModularAdLoader modularAdLoader, AdapterBase adapterBase, Activity activity, Continuation continuation) {
        super(2, continuation);
        this.timerOwner = modularAdLoader;
        this.adapter = adapterBase;
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowTimerContinuation(this.timerOwner, this.adapter, this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowTimerContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        BidAdBase bidAdBase = this.timerOwner;
        // The old timer is cancelled before a new one is stored, because overwriting expireTimer
        // alone would leave the old task scheduled.
        bidAdBase.cancelExpireTimer();
        Timer timer = new Timer();
        bidAdBase.expireTimer = timer;
        // TimeoutTask with mode 1 fires once after retryDelayMs milliseconds; it is armed before
        // show, so it is scheduled even when show returns false.
        timer.schedule(new TimeoutTask(bidAdBase, 1), bidAdBase.retryDelayMs);
        // A false return is the only failure handled; the timer set above stays scheduled after
        // the error is reported.
        if (!this.adapter.show(this.activity)) {
            bidAdBase.onLoadError(-20012, "ERROR_AD_SHOW_CALL");
        }
        return Unit.INSTANCE;
    }
}
