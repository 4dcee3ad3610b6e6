package app.lifecycle2;

import com.x.secret.browser.db.BrowserDB;

import app.garbage.BookmarkQueries;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import on.s_2;

import storage.BrowserDB2;

import tn.a_2;

import tq.b0_2;

import vn.h_2;

/**
 * Coroutine body that empties tabs, sessions, bookmarks and history, all through the shared
 * database instance.
 */
public final class FullCleanupTask extends h_2 implements Function2 {
    public FullCleanupTask(a_2 continuation) {
        super(2, continuation);
    }

    @Override
    public final a_2 create(Object obj, a_2 continuation) {
        return new FullCleanupTask(continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FullCleanupTask) create((b0_2) obj, (a_2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        un.a_2 coroutineSingletons = un.a_2.COROUTINE_SUSPENDED;
        s_2.b(obj);
        BrowserDB2 browserDB = BrowserDB.migrations;
        browserDB.getInstance().getTabDao().deleteAllTabs();
        browserDB.getInstance().getSessionDao().deleteAllSessions();
        // Bookmarks are removed through BookmarkQueries with the DAO passed in, not by a DAO
        // method. An exception in any step skips the steps after it.
        BookmarkQueries.deleteAllBookmarks(browserDB.getInstance().getBookmarkDao());
        browserDB.getInstance().getHistoryDao().deleteAllHistory();
        return Unit.a;
    }
}
