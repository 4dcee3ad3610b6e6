/*
 * Coroutine body that renders a loaded adapter's ad into a container view using a
 * NativeAdContainer layout. When renderInto returns false, it reports error -20012
 * ERROR_AD_SHOW_CALL to the InterstitialController. All five values are captured at construction,
 * and create copies them into each new instance.
 */
package app.ads3;

import android.app.Activity;
import android.view.ViewGroup;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import nativead.NativeAdContainer;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class ShowAdContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdapterBase adapter;
    public final Activity activity;
    public final ViewGroup container;
    public final NativeAdContainer layout;
    /**
     * The controller that receives the error when rendering fails.
     */
    public final InterstitialController listener;

    public ShowAdContinuation(AdapterBase adapterBase, Activity activity, ViewGroup viewGroup, NativeAdContainer nativeAdContainer, InterstitialController interstitialController, Continuation continuation) {
        super(2, continuation);
        this.adapter = adapterBase;
        this.activity = activity;
        this.container = viewGroup;
        this.layout = nativeAdContainer;
        this.listener = interstitialController;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The new instance keeps the same adapter, activity, container, layout and controller; the
        // scope argument is ignored.
        return new ShowAdContinuation(this.adapter, this.activity, this.container, this.layout, this.listener, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowAdContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        NativeAdContainer nativeAdContainer = this.layout;
        // renderInto's boolean is the only failure signal handled; an exception thrown by it
        // leaves the coroutine without reporting -20012.
        if (!this.adapter.renderInto(this.container, nativeAdContainer)) {
            this.listener.onLoadError(-20012, "ERROR_AD_SHOW_CALL");
        }
        return Unit.INSTANCE;
    }
}
