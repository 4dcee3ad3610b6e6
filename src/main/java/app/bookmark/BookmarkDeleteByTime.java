/*
 * Coroutine body that runs a single shared update on the history DAO. It sets the deleted status
 * for the signed-in user's rows, keyed by the captured $day value. It gets a statement from the
 * DAO's pool, runs it inside a Room transaction, and returns the statement afterwards.
 */
package app.bookmark;

import app.core.AuthSyncManager;
import app.core4.HistoryDao;

import com.x.secret.browser.db.BrowserDB;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class BookmarkDeleteByTime extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final long $day;

    public BookmarkDeleteByTime(long j, Continuation continuation) {
        super(2, continuation);
        this.$day = j;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        return new BookmarkDeleteByTime($day, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((BookmarkDeleteByTime) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Mark entries as deleted for the current user in one transaction
        HistoryDao historyDao = BrowserDB.Companion.getInstance().historyDao();
        BookmarkDeleteType deleteType = BookmarkDeleteType.DELETED;
        long uin = AuthSyncManager.getUin();
        androidx.room.RoomDatabase db = historyDao.db;
        // Room throws here when the caller is inside a suspending transaction, because mixing that
        // with this blocking transaction is not allowed.
        db.assertNotSuspendingTransaction();
        androidx.room.SharedSQLiteStatement sharedStatement = historyDao.updateDeleteTypeStatement;
        // The statement is shared and must be handed back with release, which is why release sits
        // in the finally block.
        androidx.sqlite.db.SupportSQLiteStatement statement = sharedStatement.acquire();
        // Binding order is status string at 1, then $day at 2, then the user id at 3.
        statement.bindString(1, HistoryDao.statusToString(deleteType));
        statement.bindLong(2, $day);
        statement.bindLong(3, uin);
        db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            // If executeUpdateDelete throws, setTransactionSuccessful is skipped and
            // endTransaction rolls the update back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            sharedStatement.release(statement);
        }
        return Unit.INSTANCE;
    }
}
