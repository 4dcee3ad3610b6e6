package app.lifecycle2;

import com.x.secret.browser.db.BrowserDB;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import on.s_2;

import tn.a_2;

import tq.b0_2;

import vn.h_2;

/**
 * Coroutine body of arity two that clears every history row through the history DAO of the shared
 * database instance.
 */
public final class DatabaseCleanupTask extends h_2 implements Function2 {
    public DatabaseCleanupTask(a_2 continuation) {
        super(2, continuation);
    }

    @Override
    public final a_2 create(Object obj, a_2 continuation) {
        return new DatabaseCleanupTask(continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance through create before running it; the first argument
        // must cast to b0_2 but is not used further.
        return ((DatabaseCleanupTask) create((b0_2) obj, (a_2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        un.a_2 coroutineSingletons = un.a_2.COROUTINE_SUSPENDED;
        s_2.b(obj);
        BrowserDB.migrations.getInstance().getHistoryDao().deleteAllHistory();
        return Unit.a;
    }
}
