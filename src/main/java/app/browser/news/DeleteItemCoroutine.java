/*
 * Coroutine body that writes one NewsEntity through the news detail DAO's insertion adapter, on
 * the database from BrowserDB.migrations.getInstance(). create copies the held entity into a new
 * instance bound to the given continuation, and invoke creates one and runs it at once.
 * invokeSuspend has no suspension point, so it runs to the end in one call and returns Unit.
 */
package app.browser.news;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core4.NewsDetailDao;
import app.core4.NewsEntity;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import androidx.room.EntityInsertionAdapter;

import com.x.secret.browser.db.BrowserDB;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DeleteItemCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NewsEntity item;

    public DeleteItemCoroutine(NewsEntity newsEntity, Continuation continuation2) {
        super(2, continuation2);
        this.item = newsEntity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new DeleteItemCoroutine(this.item, continuation2);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteItemCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure the coroutine was resumed with, before any database work.
        ResultKt.throwOnFailure(obj);
        NewsDetailDao dao = BrowserDB.migrations.getInstance().getNewsDetailDao();
        NewsEntity item = this.item;
        // Insert the entity inside a database transaction
        dao.database.assertNotSuspendingTransaction();
        dao.database.beginTransaction();
        try {
            ((EntityInsertionAdapter) dao.insertAdapter).insert(item);
            // Reached only if insert did not throw; endTransaction then commits, and otherwise it
            // rolls the write back.
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }
        return Unit.INSTANCE;
    }
}
