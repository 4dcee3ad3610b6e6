/*
 * Runs one tab-state write as a coroutine body with two parameters: create copies the token and
 * bundle into a fresh instance bound to the given continuation, invoke builds that instance and
 * starts invokeSuspend with Unit, and invokeSuspend rethrows a failed result before making a
 * single call that finishes without suspending.
 */
package app.background;

import android.os.Bundle;

import app.tabs.TabStateFiles;
import com.x.secret.browser.app.BaseApplication;

import java.util.HashSet;

import app.errors2.AppConfig;

import app.context.AppContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Coroutine body that passes the application context, the stored bundle and the token to TabStateFiles.write,
 * in that order.
 */
public final class BundleLaunchTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Bundle bundle;

    public final String token;

    public BundleLaunchTask(String token, Bundle bundle, Continuation continuation) {
        // Arity 2 matches the Function2 contract that invoke fulfils.
        super(2, continuation);
        this.token = token;
        this.bundle = bundle;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BundleLaunchTask(this.token, this.bundle, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BundleLaunchTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result is rethrown here, so the write below is skipped.
        ResultKt.throwOnFailure(obj);
        HashSet hashSet = TabManager.urls;
        BaseApplication.Companion appConfig = BaseApplication.appConfig;
        TabStateFiles.write(AppContext.get(), this.bundle, this.token);
        // Returning Unit rather than the suspended marker completes the coroutine at once.
        return Unit.INSTANCE;
    }
}
