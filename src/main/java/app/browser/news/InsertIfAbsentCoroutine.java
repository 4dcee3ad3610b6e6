package app.browser.news;

import concurrent.CoroutineScope;
import continuation.Continuation2;
import coroutines.SuspendLambda;
import app.core4.ByteRange;
import data.NewsReadDao;
import database.BrowserDB2;
import intrinsics.CoroutineSingletons;
import runtime.ResultKt;
import storage.Database;
import storage.InsertionAdapter;

import com.x.secret.browser.db.BrowserDB;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Marks id as read once: a ByteRange row is inserted only when findNewsRead(id) returns null.
 */
public final class InsertIfAbsentCoroutine extends SuspendLambda implements Function2 {
    public final long id;

    public InsertIfAbsentCoroutine(long j, Continuation2 continuation2) {
        super(2, continuation2);
        this.id = j;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new InsertIfAbsentCoroutine(this.id, continuation2);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((InsertIfAbsentCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        BrowserDB2 browserDB2 = BrowserDB.migrations;
        // This lookup runs before the transaction below and outside it.
        if (browserDB2.getInstance().getNewsReadDao().findNewsRead(this.id) == null) {
            ByteRange byteRange = new ByteRange();
            // The id goes into end, and no other field is set here.
            byteRange.end = this.id;
            NewsReadDao dao = browserDB2.getInstance().getNewsReadDao();
            // Insert the record inside a database transaction
            ((Database) dao.database).assertNotSuspendingTransaction();
            ((Database) dao.database).beginTransaction();
            // The insert commits only if it returns normally, because endTransaction in finally
            // rolls back otherwise.
            try {
                ((InsertionAdapter) dao.insertAdapter).insert(byteRange);
                ((Database) dao.database).setTransactionSuccessful();
            } finally {
                ((Database) dao.database).endTransaction();
            }
        }
        // An id already recorded returns here with no write.
        return Unit.INSTANCE;
    }
}
