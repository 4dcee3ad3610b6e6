/*
 * Coroutine body that writes a whole list of entities through the news detail DAO's insertion
 * adapter in one transaction. create hands the same list reference to a new instance for the given
 * continuation, and invoke creates one and runs it at once. The body never suspends and returns
 * Unit.
 */
package app.browser.news;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core4.NewsDetailDao;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import androidx.room.EntityInsertionAdapter;

import com.x.secret.browser.db.BrowserDB;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DeleteItemsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List items;

    public DeleteItemsCoroutine(List list, Continuation continuation2) {
        super(2, continuation2);
        this.items = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new DeleteItemsCoroutine(this.items, continuation2);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteItemsCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows any failure the coroutine was resumed with.
        ResultKt.throwOnFailure(obj);
        NewsDetailDao dao = BrowserDB.migrations.getInstance().getNewsDetailDao();
        List items = this.items;
        // Insert all entities inside a database transaction
        dao.database.assertNotSuspendingTransaction();
        dao.database.beginTransaction();
        try {
            ((EntityInsertionAdapter) dao.insertAdapter).insert(items);
            // All rows share this transaction, so one failing element rolls back the rest. An
            // empty list still opens and commits a transaction that writes no rows.
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }
        return Unit.INSTANCE;
    }
}
