/*
 * Coroutine body that looks for bookmarks matching a given title and url. It only considers rows
 * that belong to the current user, still exist and are not hidden. It runs a raw Room query, maps
 * every cursor row to a BookmarkBean, and posts the list to the view model's existingBookmarks
 * LiveData. Observers can then see whether a duplicate is already saved.
 */
package app.bookmark;

import app.core.AuthSyncManager;
import app.core4.BookmarkBean;
import app.core4.BookmarkDao;

import android.database.Cursor;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class BookmarkExistQuery extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    /**
     * This is the shared target: the result goes to its existingBookmarks, and the DAO comes from
     * its bookmarkDao.
     */
    public final BookmarkViewModel2 viewModel;

    public final String $title;

    public final String $url;

    public BookmarkExistQuery(BookmarkViewModel2 bookmarkViewModel2, String str, String str2, Continuation continuation) {
        super(2, continuation);
        this.viewModel = bookmarkViewModel2;
        $title = str;
        this.$url = str2;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        return new BookmarkExistQuery(viewModel, $title, $url, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((BookmarkExistQuery) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Query existing bookmarks with the same name and url
        BookmarkDao bookmarkDao = (BookmarkDao) this.viewModel.bookmarkDao.getValue();
        long uin = AuthSyncManager.getUin();
        BookmarkDeleteType deleteType = BookmarkDeleteType.EXIST;
        // The query has five placeholders in this order: uin, name, url, deleteType, isHide.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("select * from bookmark_bean where uin=? and name=? and url=? and deleteType=? and isHide=?", 5);
        query.bindLong(1, uin);
        String title = this.$title;
        // A null title is bound as SQL NULL, and "name=NULL" never matches any row in SQL, so a
        // null title or url always gives an empty list.
        if (title == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, title);
        }
        String url = this.$url;
        if (url == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, url);
        }
        query.bindString(4, BookmarkDao.statusToString(deleteType));
        // Binding 0 to isHide keeps only visible bookmarks.
        query.bindLong(5, 0);
        androidx.room.RoomDatabase db = bookmarkDao.db;
        db.assertNotSuspendingTransaction();
        // With false as the third argument the cursor is read directly and not copied first. Null
        // means no cancellation signal is used.
        Cursor cursor = androidx.room.util.DBUtil.query(db, query, false, null);
        ArrayList list;
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException if the table has no such
            // column, so a change to the schema fails here, before any row is read.
            int uinIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "uin");
            int typeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int deleteTypeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "deleteType");
            int nameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int urlIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "url");
            int iconBgColorIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "iconBgColor");
            int parentIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "parentId");
            int createTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
            int uuidIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
            int isHideIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isHide");
            int isAddIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isAdd");
            int updateTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
            // The list is sized to the row count ahead of time. With no matches it stays empty but
            // is still posted.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long rowUin = cursor.getLong(uinIndex);
                BookmarkType rowType = BookmarkDao.stringToType(cursor.getString(typeIndex));
                BookmarkDeleteType rowDeleteType = BookmarkDao.stringToStatus(cursor.getString(deleteTypeIndex));
                // Nullable text columns are checked with isNull first, so an empty value in the
                // database becomes a Java null and not an empty string.
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                String rowUrl = cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex);
                int iconBgColor = cursor.getInt(iconBgColorIndex);
                String parentId = cursor.isNull(parentIdIndex) ? null : cursor.getString(parentIdIndex);
                long createTime = cursor.getLong(createTimeIndex);
                String uuid = cursor.isNull(uuidIndex) ? null : cursor.getString(uuidIndex);
                // SQLite has no boolean type, so any non-zero integer becomes true.
                boolean isHide = cursor.getInt(isHideIndex) != 0;
                boolean isAdd = cursor.getInt(isAddIndex) != 0;
                long updateTime = cursor.getLong(updateTimeIndex);
                list.add(new BookmarkBean(rowUin, rowType, rowDeleteType, name, rowUrl, iconBgColor, parentId, createTime, uuid, isHide, isAdd, updateTime));
            }
        } finally {
            // The cursor is closed and the pooled query released even if mapping throws, and in
            // that case nothing is posted.
            cursor.close();
            query.release();
        }
        // postValue hands the list to the main thread. If it is called again before delivery, only
        // the latest list reaches observers.
        this.viewModel.existingBookmarks.postValue(list);
        return Unit.INSTANCE;
    }
}
