package app.background;

import android.os.Bundle;

import com.android.billingclient.api.a0_2;
import com.x.secret.browser.app.BaseApplication;

import java.util.HashSet;

import app.errors2.AppConfig;

import core.AppContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import on.s_2;

import tn.a_2;

import tq.b0_2;

import vn.h_2;

/**
 * Coroutine body that passes the application context, the stored bundle and the token to a0_2.l,
 * in that order.
 */
public final class BundleLaunchTask extends h_2 implements Function2 {
    public final Bundle bundle;

    public final String token;

    public BundleLaunchTask(String token, Bundle bundle, a_2 continuation) {
        super(2, continuation);
        this.token = token;
        this.bundle = bundle;
    }

    @Override
    public final a_2 create(Object obj, a_2 continuation) {
        // Token and bundle are carried into each new instance unchanged, so every run uses the
        // values given to the first constructor.
        return new BundleLaunchTask(this.token, this.bundle, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BundleLaunchTask) create((b0_2) obj, (a_2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        un.a_2 coroutineSingletons = un.a_2.COROUTINE_SUSPENDED;
        s_2.b(obj);
        HashSet hashSet = TabManager.urls;
        AppConfig appConfig = BaseApplication.appConfig;
        a0_2.l(AppContext.get(), this.bundle, this.token);
        return Unit.a;
    }
}
