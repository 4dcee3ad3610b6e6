/*
 * Coroutine body that starts an AdMob interstitial load for InterstitialAdapter2. It adds the
 * adapter's price text as a network extra when the text is non-empty, builds the request, and
 * passes an InterstitialLoadListener bound to the adapter and unit id. It never suspends: it
 * returns once the load has started, and the outcome arrives through the listener.
 */
package app.ads3;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class InterstitialLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String adUnitId;
    public final InterstitialAdapter2 adapter;
    public final Context context;

    public InterstitialLoadCoroutine(String adUnitId, InterstitialAdapter2 adapter, Context context, Continuation continuation) {
        super(2, continuation);
        this.adUnitId = adUnitId;
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        InterstitialAdapter2 owner = adapter;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any work is done.
        ResultKt.throwOnFailure(result);
        try {
            String priceText = owner.priceText;
            Bundle extras = new Bundle();
            // An empty price text sends no price extra at all.
            boolean hasPrice = priceText.length() > 0;
            if (hasPrice) {
                extras.putString("rusd", priceText);
            }
            AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            Context loadContext = context;
            String unitId = adUnitId;
            InterstitialAd.load(loadContext, unitId, request, new InterstitialLoadListener(owner, unitId));
        } catch (Throwable throwable) {
            owner.failLoad(-10007, "ERROR_LOAD_EXCEPTION");
        }
        return Unit.INSTANCE;
    }

    /**
     * create copies the captured unit id, adapter and context into a new instance for the
     * coroutine machinery.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        InterstitialAdapter2 owner = adapter;
        Context loadContext = context;
        return new InterstitialLoadCoroutine(adUnitId, owner, loadContext, continuation);
    }

    /**
     * Each invoke builds a fresh instance through create and runs its body at once with Unit.
     */
    @Override
    public final Object invoke(Object scope, Object completion) {
        Continuation continuation = (Continuation)completion;
        Continuation created = create(scope, continuation);
        Unit unit = Unit.INSTANCE;
        InterstitialLoadCoroutine coroutine = (InterstitialLoadCoroutine)created;
        Object outcome = coroutine.invokeSuspend(unit);
        return outcome;
    }
}
