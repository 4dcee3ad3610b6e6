/*
 * Coroutine body that makes sure the storyread table holds an entry for one story id. It counts
 * the rows with that story_id and, only when the count is zero, inserts a new StoryRead with
 * readState 0 inside a transaction. The count and the insert both run synchronously on the thread
 * that runs the coroutine, and each first asserts that no suspending transaction is open.
 */
package app.core4;

import android.database.Cursor;

import com.x.secret.browser.db.BrowserDB;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StoryReadInitializer extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final long storyId;

    /**
     * The story id is kept so that create can pass it to each fresh instance.
     */
    public StoryReadInitializer(long j, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.storyId = j;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new StoryReadInitializer(this.storyId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh coroutine and runs its body at once with Unit; the scope argument is not
        // used by the body.
        return ((StoryReadInitializer) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    // Inserts an unread entry for the story when none is stored yet
    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any database work starts.
        kotlin.ResultKt.throwOnFailure(obj);
        com.x.secret.browser.db.BrowserDB2 browserDB2 = BrowserDB.migrations;
        com.x.secret.browser.db.StoryReadRecordDao storyReadDaoE = browserDB2.getDatabase().getStoryReadDao();
        long storyId = this.storyId;
        storyReadDaoE.getClass();
        // One placeholder, so acquire reserves one binding slot, which is filled with the story id
        // below.
        androidx.room.RoomSQLiteQuery qsC = androidx.room.RoomSQLiteQuery.acquire("select count(*) from storyread where story_id=?", 1);
        qsC.bindLong(1, storyId);
        androidx.room.RoomDatabase appDatabase = storyReadDaoE.database;
        appDatabase.assertNotSuspendingTransaction();
        Cursor cursorL = androidx.room.util.DBUtil.query(appDatabase, qsC, false);
        long j;
        try {
            // An empty cursor counts as zero, which leads to an insert.
            j = cursorL.moveToFirst() ? cursorL.getLong(0) : 0L;
        } finally {
            // The cursor is closed and the pooled query released even when reading throws.
            cursorL.close();
            qsC.release();
        }
        // Only a count of exactly zero inserts; when one or more rows already exist, nothing is
        // written.
        if (j == 0) {
            StoryRead storyRead = new StoryRead();
            storyRead.storyId = storyId;
            storyRead.readState = 0;
            com.x.secret.browser.db.StoryReadRecordDao storyReadDaoE2 = browserDB2.getDatabase().getStoryReadDao();
            Object obj3 = storyReadDaoE2.database;
            androidx.room.RoomDatabase appDatabase2 = (androidx.room.RoomDatabase) obj3;
            appDatabase2.assertNotSuspendingTransaction();
            // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back, so nothing is written.
            appDatabase2.beginTransaction();
            try {
                ((androidx.room.EntityInsertionAdapter) storyReadDaoE2.insertAdapter).insert(storyRead);
                ((androidx.room.RoomDatabase) obj3).setTransactionSuccessful();
            } finally {
                appDatabase2.endTransaction();
            }
        }
        // The body never suspends and always returns Unit.
        return Unit.INSTANCE;
    }
}
