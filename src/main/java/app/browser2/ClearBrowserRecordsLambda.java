/*
 * A coroutine body that deletes all browsing history through the BrowserDB history DAO, but only
 * when the boolean stored under "clear_browser_records_key" is true. invoke builds a fresh
 * instance for the given continuation and runs invokeSuspend straight away. No branch suspends, so
 * the result is always Unit.
 */
package app.browser2;

import app.core.KeyValueStore;
import app.garbage.BookmarkQueries;

import com.x.secret.browser.db.BrowserDB;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ClearBrowserRecordsLambda extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public ClearBrowserRecordsLambda(Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearBrowserRecordsLambda(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The input is Unit from invoke, which is not a failure result, so this check passes.
        ResultKt.throwOnFailure(obj);
        // The default is false, so a missing key leaves history untouched.
        boolean z = KeyValueStore.getBoolean("clear_browser_records_key", false);
        if (z) {
            BrowserDB.Companion.getInstance().getHistoryDao().deleteAllHistory();
        }
        return Unit.INSTANCE;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        // The scope argument is ignored; only the continuation is passed into the new instance.
        return new ClearBrowserRecordsLambda(continuation).invokeSuspend(Unit.INSTANCE);
    }
}
