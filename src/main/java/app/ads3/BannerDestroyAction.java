/*
 * Coroutine body that tears down a Pangle banner held by its adapter: it destroys the PAGBannerAd
 * if one is set, then clears the adapter's reference. It never suspends, so create and invoke just
 * build a fresh copy bound to the same adapter and run it to completion.
 */
package app.ads3;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class BannerDestroyAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PangleBannerAdapter holder;

    public BannerDestroyAction(PangleBannerAdapter pagBannerLoader, Continuation continuation) {
        super(2, continuation);
        this.holder = pagBannerLoader;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new BannerDestroyAction(this.holder, continuation);
    }

    @Override
    public final Object invoke(Object value, Object obj) {
        return ((BannerDestroyAction) create((CoroutineScope) value, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        PangleBannerAdapter adapter = this.holder;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result; otherwise the value passed
        // in is not used.
        ResultKt.throwOnFailure(obj);
        try {
            PAGBannerAd bannerAd = adapter.bannerAd;
            if (bannerAd != null) {
                bannerAd.destroy();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // Cleared in finally, so even a destroy call that throws leaves no stale banner
            // reference on the adapter.
            adapter.bannerAd = (PAGBannerAd) null;
        }
        return Unit.INSTANCE;
    }
}
