/*
 * Coroutine body that starts a Google Mobile Ads rewarded load for a RewardedAdapter, which
 * launches it on the main dispatcher. It builds an AdRequest that may carry the adapter's
 * priceText as a network extra for AdMobAdapter. It then hands the outcome to a
 * RewardedLoadCallback for the same placement.
 */
package app.ads3;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LoadRewardedCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final kotlin.coroutines.Continuation create(final Object value, final kotlin.coroutines.Continuation continuation) {
        return new LoadRewardedCoroutine(this.placementId, this.adapter, this.context, continuation);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        try {
            String adNetworkClassName = this.adapter.priceText;
            Bundle extras = new Bundle();
            // An empty priceText adds no extra, so the request goes out with an empty bundle.
            if (adNetworkClassName.length() > 0) {
                extras.putString("rusd", adNetworkClassName);
            }

            AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            Context context = this.context;
            String placementId = this.placementId;
            RewardedAd.load(context, placementId, request, new RewardedLoadCallback(this.adapter, placementId));
        } catch (Throwable e) {
            this.adapter.failLoad(-10007, "ERROR_LOAD_EXCEPTION");
        }

        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        // A new instance per invocation keeps each load's state separate; the scope argument is
        // not used.
        return ((LoadRewardedCoroutine) this.create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    public final String placementId;
    public final RewardedAdapter adapter;
    public final Context context;

    public LoadRewardedCoroutine(String placementId, RewardedAdapter adapter, Context context, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.placementId = placementId;
        this.adapter = adapter;
        this.context = context;
    }

}
