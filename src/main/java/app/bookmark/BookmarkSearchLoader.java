/*
 * Coroutine body that runs a keyword search over the current user's url bookmarks. It keeps only
 * rows that exist and are visible, and matches the keyword anywhere in the name or url. The rows
 * are mapped to BookmarkBean objects and posted to the view model's bookmarkList, wrapped in a
 * BookmarkListItem flagged true. BookmarkListLoader writes to the same LiveData, so whichever
 * loader posts last sets what observers see.
 */
package app.bookmark;

import app.core.AuthSyncManager;
import app.core4.BookmarkBean;
import app.core4.BookmarkDao;

import android.database.Cursor;

import com.x.secret.browser.db.BrowserDB;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class BookmarkSearchLoader extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final String keyword;

    public final BookmarkViewModel viewModel;

    public BookmarkSearchLoader(String str, BookmarkViewModel bookmarkViewModel, Continuation continuation) {
        super(2, continuation);
        this.keyword = str;
        this.viewModel = bookmarkViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        return new BookmarkSearchLoader(keyword, viewModel, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((BookmarkSearchLoader) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Search existing url bookmarks whose name or url contains the keyword
        BookmarkDao bookmarkDao = BrowserDB.Companion.getInstance().bookmarkDao();
        // The keyword is wrapped in SQL wildcards, so "news" becomes "%news%" and matches "top
        // news today". String concatenation turns a null keyword into "%null%".
        String pattern = "%" + keyword + '%';
        BookmarkType type = BookmarkType.URL;
        long uin = AuthSyncManager.getUin();
        BookmarkDeleteType deleteType = BookmarkDeleteType.EXIST;
        // The query has six placeholders in this order: uin, type, name pattern, url pattern,
        // deleteType, isHide. The same pattern fills both LIKE slots, so a match in either column
        // is enough.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("select * from bookmark_bean where uin=? and type=? and (name like ? or url like ?) and deleteType=? and isHide=?", 6);
        query.bindLong(1, uin);
        // Only rows whose type string equals the URL type are returned, so folders never appear in
        // the results.
        query.bindString(2, BookmarkDao.typeToString(type));
        if (pattern == null) {
            query.bindNull(3);
        } else {
            // SQLite's LIKE ignores case for ASCII letters by default, so "News" also matches
            // "%news%".
            query.bindString(3, pattern);
        }
        if (pattern == null) {
            query.bindNull(4);
        } else {
            query.bindString(4, pattern);
        }
        query.bindString(5, BookmarkDao.statusToString(deleteType));
        // Binding 0 to isHide leaves hidden bookmarks out of the search.
        query.bindLong(6, 0);
        androidx.room.RoomDatabase db = bookmarkDao.db;
        db.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(db, query, false, null);
        ArrayList list;
        try {
            // Every column lookup throws if that column is missing, so the mapping below can rely
            // on valid indexes.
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
            // The list is sized to the cursor's row count. When nothing matches, an empty list is
            // still posted.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long rowUin = cursor.getLong(uinIndex);
                BookmarkType rowType = BookmarkDao.stringToType(cursor.getString(typeIndex));
                BookmarkDeleteType rowDeleteType = BookmarkDao.stringToStatus(cursor.getString(deleteTypeIndex));
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                String url = cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex);
                int iconBgColor = cursor.getInt(iconBgColorIndex);
                String parentId = cursor.isNull(parentIdIndex) ? null : cursor.getString(parentIdIndex);
                long createTime = cursor.getLong(createTimeIndex);
                String uuid = cursor.isNull(uuidIndex) ? null : cursor.getString(uuidIndex);
                // The stored integers are read as booleans, and any non-zero value counts as true.
                boolean isHide = cursor.getInt(isHideIndex) != 0;
                boolean isAdd = cursor.getInt(isAddIndex) != 0;
                long updateTime = cursor.getLong(updateTimeIndex);
                list.add(new BookmarkBean(rowUin, rowType, rowDeleteType, name, url, iconBgColor, parentId, createTime, uuid, isHide, isAdd, updateTime));
            }
        } finally {
            // Closing the cursor and releasing the query happen even if mapping throws, and in
            // that case nothing is posted.
            cursor.close();
            query.release();
        }
        // Observers receive true as the flag, which sets this result apart from the list posted by
        // BookmarkListLoader.
        viewModel.bookmarkList.postValue(new BookmarkListItem(list, true));
        return Unit.INSTANCE;
    }
}
