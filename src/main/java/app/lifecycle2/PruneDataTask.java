/*
 * Deletes all tabs, sessions and history, in that order, from a coroutine body; invoke builds a
 * fresh instance through create and runs invokeSuspend, which rethrows a failed result first.
 * Bookmarks are left alone, unlike FullCleanupTask.
 */
package app.lifecycle2;

import com.x.secret.browser.db.BrowserDB;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import com.x.secret.browser.db.BrowserDB2;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class PruneDataTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public PruneDataTask(Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PruneDataTask(continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PruneDataTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // One database handle reference serves all three calls; getInstance is still called for
        // each DAO.
        BrowserDB2 browserDB = BrowserDB.migrations;
        // No transaction wraps these calls here, so a thrown exception stops the remaining
        // deletions and leaves earlier ones done.
        browserDB.getInstance().getTabDao().deleteAllTabs();
        browserDB.getInstance().getSessionDao().deleteAllSessions();
        browserDB.getInstance().getHistoryDao().deleteAllHistory();
        return Unit.INSTANCE;
    }
}
