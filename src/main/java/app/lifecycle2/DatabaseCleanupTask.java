/*
 * Deletes all history rows from a coroutine body: invoke builds a fresh instance through create
 * and runs invokeSuspend, which rethrows a failed result and otherwise makes one DAO call without
 * suspending, completing with Unit.
 */
package app.lifecycle2;

import com.x.secret.browser.db.BrowserDB;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class DatabaseCleanupTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public DatabaseCleanupTask(Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DatabaseCleanupTask(continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance through create before running it; the first argument
        // must cast to CoroutineScope but is not used further.
        return ((DatabaseCleanupTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result is rethrown here, so no rows are deleted.
        ResultKt.throwOnFailure(obj);
        // The database instance is looked up on each run, not held in a field.
        BrowserDB.migrations.getInstance().getHistoryDao().deleteAllHistory();
        return Unit.INSTANCE;
    }
}
