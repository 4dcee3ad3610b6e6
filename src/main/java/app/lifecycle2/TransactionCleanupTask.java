package app.lifecycle2;

import com.x.secret.browser.db.BrowserDB;

import com.x.secret.browser.db.ReportDataDao;

import androidx.sqlite.db.SupportSQLiteStatement;


import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Coroutine body that runs the clear statement held by the shared report DAO against that
 * controller's own database.
 */
public final class TransactionCleanupTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public TransactionCleanupTask(Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new TransactionCleanupTask(continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TransactionCleanupTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ReportDataDao zoomController = BrowserDB.migrations.getInstance().pendingEventDao();
        androidx.room.RoomDatabase database = zoomController.database;
        database.assertNotSuspendingTransaction();
        // The statement comes from the controller's shared holder, so it must always be passed
        // back through k, or later callers lose it.
        SupportSQLiteStatement statement = zoomController.clearStatement.acquire();
        // Runs the shared statement inside a transaction and hands it back afterwards.
        database.beginTransaction();
        try {
            // database.setTransactionSuccessful() is reached only when F() returns normally; the finally block runs j()
            // and returns the statement on every path, including when F() throws.
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            zoomController.clearStatement.release(statement);
        }
        return Unit.INSTANCE;
    }
}
