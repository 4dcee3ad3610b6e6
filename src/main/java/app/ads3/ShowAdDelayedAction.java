/*
 * Coroutine body that shows a loaded ad on an activity for a PrimaryAdLoader: it replaces the
 * loader's expiry timer with a new one, then asks the adapter to show. If the adapter returns
 * false, the loader gets load error -20012.
 */
package app.ads3;

import android.app.Activity;

import java.util.Timer;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShowAdDelayedAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PrimaryAdLoader owner;
    public final AdapterBase settings;
    public final Activity activity;

    public ShowAdDelayedAction(PrimaryAdLoader primaryAdLoader, AdapterBase adapterBase, Activity activity, Continuation continuation2) {
        super(2, continuation2);
        this.owner = primaryAdLoader;
        this.settings = adapterBase;
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation2) {
        return new ShowAdDelayedAction(owner, settings, activity, continuation2);
    }

    @Override
    public final Object invoke(Object value, Object obj2) {
        return ((ShowAdDelayedAction) create((CoroutineScope) value, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        BidAdBase owner2 = this.owner;
        // Cancelling first stops an earlier timer from running alongside the new one.
        owner2.cancelExpireTimer();
        // Restart the expiry timer before asking the adapter to show.
        Timer timer = new Timer();
        owner2.expireTimer = timer;
        // The task runs once after retryDelayMs milliseconds; the timer is stored on the loader so
        // a later cancelExpireTimer can stop it.
        timer.schedule(new TimeoutTask(owner2, 1), owner2.retryDelayMs);
        AdapterBase adapterBase = this.settings;
        // The new timer stays scheduled even when show returns false and the error is reported.
        if (!adapterBase.show(this.activity)) {
            owner2.onLoadError(-20012, "ERROR_AD_SHOW_CALL");
        }
        return Unit.INSTANCE;
    }
}
