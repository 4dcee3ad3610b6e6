package app.lifecycle2;

import com.x.secret.browser.db.BrowserDB;

import app.core4.ZoomController;

import e5.i_2;

import h.d_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import on.s_2;

import tn.a_2;

import tq.b0_2;

import vn.h_2;

/**
 * Coroutine body that runs the clear statement held by the shared ZoomController against that
 * controller's own database.
 */
public final class TransactionCleanupTask extends h_2 implements Function2 {
    public TransactionCleanupTask(a_2 continuation) {
        super(2, continuation);
    }

    @Override
    public final a_2 create(Object obj, a_2 continuation) {
        return new TransactionCleanupTask(continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TransactionCleanupTask) create((b0_2) obj, (a_2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        un.a_2 coroutineSingletons = un.a_2.COROUTINE_SUSPENDED;
        s_2.b(obj);
        ZoomController zoomController = BrowserDB.migrations.getInstance().getZoomController();
        a5.b0_2 database = (a5.b0_2) zoomController.database;
        database.b();
        // The statement comes from the controller's shared holder, so it must always be passed
        // back through k, or later callers lose it.
        i_2 statement = ((d_2) zoomController.clearStatement).c();
        // Runs the shared statement inside a transaction and hands it back afterwards.
        database.c();
        try {
            // database.o() is reached only when F() returns normally; the finally block runs j()
            // and returns the statement on every path, including when F() throws.
            statement.F();
            database.o();
        } finally {
            database.j();
            ((d_2) zoomController.clearStatement).k(statement);
        }
        return Unit.a;
    }
}
