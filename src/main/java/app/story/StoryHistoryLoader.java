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

import a5.b0_2;
import a5.d0_2;
import core.DbStore;
import app.core4.DownloadFileInfo;
import r6.a_2;
import app.bridge.c_2;

/**
 * Loads one page of story history, newest viewTime first, and posts the rows to categories.
 */
public final class StoryHistoryLoader extends SuspendLambda implements Function2 {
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
        DbStore store = BrowserDB.migrations.getInstance().getStoryHistoryDao();
        // The offset is computed in SQL as the product of two parameters rather than passed in as
        // a row count.
        d0_2 statement = d0_2.c(3, "select * from storyhistory order by viewTime desc limit ? offset ?*?");

        statement.n(1, 15);
        statement.n(2, this.offset);
        statement.n(3, 15);

        b0_2 db = (b0_2) store.database;
        db.b();
        Cursor cursor = c_2.L(db, statement, false);
        ArrayList<DownloadFileInfo> results;
        try {
            // Column indices are resolved by name once, before any row is read.
            int idx_id = a_2.s(cursor, "id");
            int idx_storyName = a_2.s(cursor, "storyName");
            int idx_viewTime = a_2.s(cursor, "viewTime");
            int idx_storyCover = a_2.s(cursor, "storyCover");
            int idx_storyThumb = a_2.s(cursor, "storyThumb");
            int idx_viewCount = a_2.s(cursor, "viewCount");
            int idx_storyChapter = a_2.s(cursor, "storyChapter");
            int idx_viewChapter = a_2.s(cursor, "viewChapter");
            int idx_categoryName = a_2.s(cursor, "categoryName");
            int idx_categoryId = a_2.s(cursor, "categoryId");
            int idx_totalCount = a_2.s(cursor, "totalCount");

            results = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Rows are mapped into DownloadFileInfo fields whose names differ from the
                // columns, e.g. storyName goes to url and viewTime to downloadSize. Readers of
                // these objects must use the same mapping.
                DownloadFileInfo item = new DownloadFileInfo();
                item.contentLength = cursor.getLong(idx_id);
                // Text columns are checked for null first; numeric columns are read directly.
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
            // This runs even when a column lookup or read throws, so the cursor and statement are
            // always freed.
            cursor.close();
            statement.release();
        }
        // This is reached only when reading succeeded. On an exception nothing is posted.
        this.viewModel.categories.k(results);
        return Unit.INSTANCE;
    }
}
