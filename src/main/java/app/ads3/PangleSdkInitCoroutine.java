/*
 * Coroutine body that initialises the Pangle SDK from the app context and reports the outcome to
 * the listener through PangleInitCallbackAdapter. It reads the app icon resource id into the
 * provider's priority field. It then builds a PAGConfig with the configured app id, that icon,
 * texture view on and multi-process off, and calls PAGSdk.init. A missing context or any thrown
 * error instead calls fail on the listener. The listener is cast to AdTaskRunner, so the one
 * passed in must be of that type.
 */
package app.ads3;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

import app.context.AppContext;
import app.common.AppConfig;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PangleSdkInitCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdCallbackMarker callback;
    public final NoopAdProvider config;

    public PangleSdkInitCoroutine(AdCallbackMarker adCallbackMarker, NoopAdProvider adService, Continuation completion) {
        super(2, completion);
        this.callback = adCallbackMarker;
        this.config = adService;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new PangleSdkInitCoroutine(callback, config, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((PangleSdkInitCoroutine) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AdCallbackMarker listener = this.callback;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);

        try {
            Context ctx = AppContext.getContext();
            if (ctx != null) {
                NoopAdProvider adService = this.config;

                try {
                    PackageManager packageManager = ctx.getPackageManager();
                    String packageName = ctx.getPackageName();
                    // If the package is not found, the error is only logged; priority keeps its
                    // earlier value and is still passed as the app icon below.
                    int icon = packageManager.getApplicationInfo(packageName, 0).icon;
                    adService.priority = icon;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                String keys = AppConfig.pangleAppId;
                String uid = keys;
                // A null app id is sent as an empty string rather than failing here.
                if (uid == null) {
                    uid = "";
                }

                int appIcon = adService.priority;
                PAGConfig pagConfig = (new PAGConfig.Builder())
                        .appId(uid)
                        .appIcon(appIcon)
                        .useTextureView(true)
                        .supportMultiProcess(false)
                        .build();
                PAGSdk.init(ctx, pagConfig, new PangleInitCallbackAdapter(listener));
            }

            // Checked separately so that a null context, which skips the whole init block, gets
            // its own failure message.
            if (ctx == null) {
                ((AdTaskRunner) listener).fail("init error by context is null");
            }
        } catch (Throwable e) {
            // getMessage can return null, in which case fail receives null.
            String message = e.getMessage();
            ((AdTaskRunner) listener).fail(message);
        }

        return Unit.INSTANCE;
    }
}
