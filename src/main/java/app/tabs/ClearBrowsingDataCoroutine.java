/*
 * Coroutine body that calls the report DAO's clear with the user id from AuthSyncManager, taking
 * the DAO from the browser database singleton. Nothing in it suspends, so invokeSuspend runs
 * straight through and returns Unit. invoke builds a fresh instance for each call, and neither
 * invoke nor create uses its value argument.
 */
package app.tabs;

import app.core.AuthSyncManager;
import app.core4.ReportDao;
import com.x.secret.browser.db.BrowserDB;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ClearBrowsingDataCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public ClearBrowsingDataCoroutine(kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new ClearBrowsingDataCoroutine(continuation);
    }

    @Override
    public final Object invoke(Object value, Object value1) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) value;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) value1;
        return new ClearBrowsingDataCoroutine(continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the resume value is rethrown before any database work starts.
        kotlin.ResultKt.throwOnFailure(value);
        ReportDao dao = BrowserDB.migrations.getInstance().reportDao();
        AuthSyncManager authSyncManager = AuthSyncManager.INSTANCE;
        dao.clear(AuthSyncManager.getUserId());
        return Unit.INSTANCE;
    }
}
