/*
 * A coroutine body that restarts ForegroundService from the captured MainActivity, but only when
 * PermissionHelper.checkNotificationPermission(false, 3) returns true. create copies the activity
 * into each new instance, and invoke goes through create and then runs the body at once.
 */
package app.browser2;

import com.x.secret.browser.push.service.ForegroundService;
import com.x.secret.browser.ui.home.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import app.push.PermissionHelper;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class RestartForegroundServiceLambda extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * The context passed to ForegroundService.Companion.restart. It stays referenced until this
     * coroutine finishes.
     */
    public final MainActivity $activity;

    public RestartForegroundServiceLambda(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.$activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RestartForegroundServiceLambda(this.$activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // When the check returns false, nothing is started and the body still returns Unit.
        if (PermissionHelper.checkNotificationPermission(false, 3)) {
            ForegroundService.Companion.restart(this.$activity);
        }
        return Unit.INSTANCE;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((RestartForegroundServiceLambda) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
