/*
 * Coroutine body that asks an ad adapter to render into a given container for an activity, and
 * reports a failure to a banner callback when the adapter declines. create copies the captured
 * adapter, activity, container and callback into a fresh instance, and invoke builds one and runs
 * invokeSuspend directly with Unit, so the body runs once per launch and never suspends.
 */
package app.ads3;

import android.app.Activity;
import android.view.ViewGroup;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AdShowCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdapterBase adController;
    public final Activity activity;
    public final ViewGroup container;

    public final BannerAdapter2 callback;

    public AdShowCoroutine(AdapterBase adapterBase, Activity activity, ViewGroup container, BannerAdapter2 callBack, Continuation completion) {
        // Arity 2 matches the scope and continuation pair that invoke receives.
        super(2, completion);
        this.adController = adapterBase;
        this.activity = activity;
        this.container = container;
        this.callback = callBack;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new AdShowCoroutine(adController, activity, container, callback, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((AdShowCoroutine) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        // Rethrows if the coroutine was resumed with a failure, before any adapter call is made.
        ResultKt.throwOnFailure(result);
        Activity showActivity = activity;
        ViewGroup showContainer = container;
        boolean shown = adController.showInContainer(showActivity, showContainer);
        // A false return from showInContainer becomes error -20012; a true return sends nothing to
        // the callback from here.
        if (!shown) {
            callback.onShowFailed(-20012, "ERROR_AD_SHOW_CALL");
        }

        return Unit.INSTANCE;
    }
}
