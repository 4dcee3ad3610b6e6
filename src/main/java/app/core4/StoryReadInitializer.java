package app.core4;

import android.database.Cursor;

import com.x.secret.browser.db.BrowserDB;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StoryReadInitializer extends app.lambda.SuspendLambda implements Function2 {
    public final long storyId;

    public StoryReadInitializer(long j, app.continuation.Continuation2 continuation) {
        super(2, continuation);
        this.storyId = j;
    }

    @Override
    public final app.continuation.Continuation2 create(Object obj, app.continuation.Continuation2 continuation) {
        return new StoryReadInitializer(this.storyId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StoryReadInitializer) create((app.coroutines.CoroutineScope) obj, (app.continuation.Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    // Inserts an unread entry for the story when none is stored yet
    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2 = app.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        app.result.ResultKt.throwOnFailure(obj);
        app.browserdb.BrowserDB2 browserDB2 = BrowserDB.migrations;
        StoryReadDao storyReadDaoE = browserDB2.getDatabase().getStoryReadDao();
        long storyId = this.storyId;
        storyReadDaoE.getClass();
        // This counts the stored entries for this story only. Index 1 binds storyId.
        app.database.QueryStatement qsC = app.database.QueryStatement.acquire(1, "select count(*) from storyread where story_id=?");
        qsC.bindLong(1, storyId);
        app.database.AppDatabase appDatabase = (app.database.AppDatabase) storyReadDaoE.database;
        appDatabase.assertNotSuspendingTransaction();
        Cursor cursorL = app.bridge.ViewExtensions.query(appDatabase, qsC, false);
        long j;
        try {
            // An empty cursor counts as 0, so a missing row leads to an insert.
            j = cursorL.moveToFirst() ? cursorL.getLong(0) : 0L;
        } finally {
            // The cursor is closed and the statement released even if reading the count throws.
            cursorL.close();
            qsC.release();
        }
        // An entry is written only when the count is 0. Existing entries and their readState are
        // never touched here.
        if (j == 0) {
            StoryRead storyRead = new StoryRead();
            storyRead.storyId = storyId;
            // A new entry always starts with readState 0.
            storyRead.readState = 0;
            StoryReadDao storyReadDaoE2 = browserDB2.getDatabase().getStoryReadDao();
            Object obj3 = storyReadDaoE2.database;
            app.database.AppDatabase appDatabase2 = (app.database.AppDatabase) obj3;
            appDatabase2.assertNotSuspendingTransaction();
            appDatabase2.beginTransaction();
            try {
                ((app.database.HistoryDao) storyReadDaoE2.insertAdapter).insert(storyRead);
                ((app.database.AppDatabase) obj3).setTransactionSuccessful();
            } finally {
                // endTransaction sits in finally, so the transaction is closed even when insert
                // throws.
                appDatabase2.endTransaction();
            }
        }
        return Unit.INSTANCE;
    }
}
