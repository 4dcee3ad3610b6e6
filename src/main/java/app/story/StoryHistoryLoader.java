/*
 * Coroutine body that reads one page of story history from the Room database, most recently viewed
 * first, and posts it to the view model's categories LiveData. It builds the SQL query by hand
 * with RoomSQLiteQuery and copies each row into a DownloadFileInfo. The cursor and statement are
 * released in every case. The query runs synchronously on whatever thread executes the coroutine.
 */
package app.story;

import android.database.Cursor;

import com.x.secret.browser.db.BrowserDB;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import com.x.secret.browser.db.StoryHistoryDao;
import app.core4.DownloadFileInfo;

public final class StoryHistoryLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int offset;
    public final StorySyncViewModel viewModel;

    public StoryHistoryLoader(int offset, StorySyncViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.offset = offset;
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new StoryHistoryLoader(this.offset, this.viewModel, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((StoryHistoryLoader) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        StoryHistoryDao store = BrowserDB.migrations.getInstance().getStoryHistoryDao();
        // The three placeholders are page size, page number and page size again, so the skipped
        // row count is page number times page size. For example, offset 2 skips 30 rows and
        // returns rows 31 to 45 at most.
        RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire("select * from storyhistory order by viewTime desc limit ? offset ?*?", 3);

        // The page size 15 is bound at both the first and third placeholder, so changing the page
        // size means changing both bindings.
        statement.bindLong(1, 15);
        statement.bindLong(2, this.offset);
        statement.bindLong(3, 15);

        RoomDatabase db = store.database;
        // Room throws here if the query is attempted inside a suspending transaction, since this
        // is a blocking read.
        db.assertNotSuspendingTransaction();
        // false asks Room not to copy the cursor into memory first, and null passes no
        // cancellation signal, so the returned cursor is the live one.
        Cursor cursor = androidx.room.util.DBUtil.query(db, statement, false, null);
        ArrayList<DownloadFileInfo> results;
        try {
            // Column indexes are resolved by name once before the loop. getColumnIndexOrThrow
            // fails immediately if the table lacks any of these columns.
            int idx_id = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int idx_storyName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "storyName");
            int idx_viewTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "viewTime");
            int idx_storyCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "storyCover");
            int idx_storyThumb = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "storyThumb");
            int idx_viewCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "viewCount");
            int idx_storyChapter = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "storyChapter");
            int idx_viewChapter = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "viewChapter");
            int idx_categoryName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "categoryName");
            int idx_categoryId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
            int idx_totalCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "totalCount");

            // The list is sized to the row count. A page past the end gives an empty list, which
            // is still posted.
            results = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                DownloadFileInfo item = new DownloadFileInfo();
                // History columns are stored in DownloadFileInfo fields by this fixed mapping, for
                // example id into contentLength and viewTime into downloadSize. Whatever reads the
                // posted list must use the same mapping.
                item.contentLength = cursor.getLong(idx_id);
                // Text columns are checked with isNull so a SQL NULL becomes a Java null. Numeric
                // columns are read directly.
                item.url = cursor.isNull(idx_storyName) ? null : cursor.getString(idx_storyName);
                item.downloadSize = cursor.getLong(idx_viewTime);
                item.fileName = cursor.isNull(idx_storyCover) ? null : cursor.getString(idx_storyCover);
                item.filePath = cursor.isNull(idx_storyThumb) ? null : cursor.getString(idx_storyThumb);
                item.state = cursor.getInt(idx_viewCount);
                item.speed = cursor.getInt(idx_storyChapter);
                item.averageSpeed = cursor.getInt(idx_viewChapter);
                item.privatePath = cursor.isNull(idx_categoryName) ? null : cursor.getString(idx_categoryName);
                item.orgUrl = cursor.isNull(idx_categoryId) ? null : cursor.getString(idx_categoryId);
                item.fileType = cursor.getInt(idx_totalCount);
                results.add(item);
            }
        } finally {
            // This finally block closes the cursor and releases the statement back to Room even if
            // mapping a row throws.
            cursor.close();
            statement.release();
        }
        // postValue hands the list to the main thread, so observers receive it asynchronously
        // after this method returns.
        this.viewModel.categories.postValue(results);
        return Unit.INSTANCE;
    }
}
