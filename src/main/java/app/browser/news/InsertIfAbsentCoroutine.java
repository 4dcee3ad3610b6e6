/*
 * Coroutine body that records a news id as read in BrowserDB's news-read table and skips the
 * insert when a row for that id already exists. create rebuilds the lambda with the same id for a
 * new continuation, and invoke runs it at once. The lookup and the insert each fetch the DAO from
 * getInstance(), and the insert gets its own transaction after the lookup. The body never suspends
 * and returns Unit whether or not a row was written.
 */
package app.browser.news;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.x.secret.browser.db.NewsRead;
import data.NewsReadDao;
import com.x.secret.browser.db.BrowserDB2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import androidx.room.EntityInsertionAdapter;

import com.x.secret.browser.db.BrowserDB;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Marks id as read once: a NewsRead row is inserted only when findNewsRead(id) returns null.
 */
public final class InsertIfAbsentCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long id;

    public InsertIfAbsentCoroutine(long j, Continuation continuation2) {
        super(2, continuation2);
        this.id = j;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new InsertIfAbsentCoroutine(this.id, continuation2);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((InsertIfAbsentCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        BrowserDB2 browserDB2 = BrowserDB.migrations;
        // Example: with no row for id 42, findNewsRead(42) returns null and one NewsRead with
        // newsId 42 is inserted; a later run for 42 finds that row and writes nothing.
        if (browserDB2.getInstance().getNewsReadDao().findNewsRead(this.id) == null) {
            NewsRead byteRange = new NewsRead();
            // The id goes into newsId, and no other field is set here.
            byteRange.setNewsId(this.id);
            NewsReadDao dao = browserDB2.getInstance().getNewsReadDao();
            // Insert the record inside a database transaction
            dao.database.assertNotSuspendingTransaction();
            dao.database.beginTransaction();
            try {
                ((EntityInsertionAdapter) dao.insertAdapter).insert(byteRange);
                // Commits only after insert returns; if insert throws, the transaction is left
                // unmarked and endTransaction rolls it back.
                dao.database.setTransactionSuccessful();
            } finally {
                dao.database.endTransaction();
            }
        }
        return Unit.INSTANCE;
    }
}
