/*
 * Empties tabs, sessions, bookmarks and history, in that order, from one coroutine body whose
 * invoke builds a fresh instance through create before running invokeSuspend; a failed result is
 * rethrown before any deletion.
 */
package app.lifecycle2;

import com.x.secret.browser.db.BrowserDB;

import app.garbage.BookmarkQueries;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import com.x.secret.browser.db.BrowserDB2;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class FullCleanupTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public FullCleanupTask(Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FullCleanupTask(continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FullCleanupTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        BrowserDB2 browserDB = BrowserDB.migrations;
        // The four deletions are not wrapped in a transaction here, so an exception from one
        // leaves the earlier ones done and skips those after it.
        browserDB.getInstance().getTabDao().deleteAllTabs();
        browserDB.getInstance().getSessionDao().deleteAllSessions();
        // Bookmarks go through the BookmarkQueries helper, which is handed the DAO, instead of a
        // DAO method.
        BookmarkQueries.deleteAllBookmarks(browserDB.getInstance().getBookmarkDao());
        browserDB.getInstance().getHistoryDao().deleteAllHistory();
        return Unit.INSTANCE;
    }
}
