/*
 * Coroutine body that starts a Google Mobile Ads app-open load for one ad unit. It builds an
 * AdRequest whose AdMob network extras carry the adapter's price text under the key rusd when that
 * text is non-empty. It then calls AppOpenAd.load with an AppOpenLoadCallback that routes the
 * result back to the same adapter. Any exception while building or starting the request becomes
 * onAdFailed with code -10007 on that adapter.
 */
package app.ads3;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AppOpenLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String adUnitId;
    public final AppOpenAdapter adapter;
    public final Context context;

    public AppOpenLoadCoroutine(String adUnitId, AppOpenAdapter adapter, Context context,
                         Continuation completion) {
        super(2, completion);
        this.adUnitId = adUnitId;
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new AppOpenLoadCoroutine(adUnitId, adapter, context, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((AppOpenLoadCoroutine) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppOpenAdapter controller = adapter;
        ResultKt.throwOnFailure(result);

        try {
            String priceText = controller.priceText;
            Bundle bundle = new Bundle();
            boolean extraExists = false;
            // Empty text leaves the bundle empty, so no rusd extra is sent; a null priceText
            // throws here and is reported through the catch below.
            boolean notEmpty = priceText.length() > 0;
            if (notEmpty) {
                extraExists = true;
            }

            if (extraExists) {
                bundle.putString("rusd", priceText);
            }

            AdRequest adRequest = (new AdRequest.Builder()).addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
            Context ctx = context;
            String unitId = adUnitId;
            // AppOpenAd.load delivers its outcome later on the callback, so this body finishes
            // without suspending.
            AppOpenAd.load(ctx, unitId, adRequest, new AppOpenLoadCallback(controller, unitId));

        } catch (Throwable e) {
            int errCode = -10007;
            String msg = "ERROR_LOAD_EXCEPTION";
            controller.onAdFailed(errCode, msg);
        }

        return Unit.INSTANCE;
    }

}
