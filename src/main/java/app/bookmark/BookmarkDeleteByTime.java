package app.bookmark;

import app.core.AuthSyncManager;
import app.core4.HistoryDao;

import com.x.secret.browser.db.BrowserDB;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import on.ResultKt;

import tn.Continuation;

import tq.CoroutineScope;

import vn.SuspendLambda;

/**
 * $day is bound unchanged as the second statement argument.
 */
public final class BookmarkDeleteByTime extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final long $day;

    public BookmarkDeleteByTime(long j, Continuation<? super BookmarkDeleteByTime> continuation) {
        super(2, continuation);
        this.$day = j;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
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
        DeleteType deleteType = DeleteType.DELETED;
        long uin = AuthSyncManager.getUin();
        a5.b0_2 db = historyDao.db;
        db.b();
        h.d_2 sharedStatement = historyDao.updateDeleteTypeStatement;
        // Arguments go in placeholder order: delete type, then $day, then the current uin.
        e5.i_2 statement = sharedStatement.c();
        statement.j(1, HistoryDao.deleteTypeToString(deleteType));
        statement.n(2, $day);
        statement.n(3, uin);
        db.c();
        try {
            // o() is reached only if F() completes without throwing.
            statement.F();
            db.o();
        } finally {
            db.j();
            sharedStatement.k(statement);
        }
        return Unit.INSTANCE;
    }
}
