package app.bookmark;

import app.core.AuthSyncManager;
import app.core4.BookmarkBean;
import app.core4.BookmarkDao;

import android.database.Cursor;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import on.ResultKt;

import tn.Continuation;

import tq.CoroutineScope;

import vn.SuspendLambda;

public final class BookmarkExistQuery extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final BookmarkViewModel2 viewModel;

    public final String $title;

    public final String $url;

    public BookmarkExistQuery(BookmarkViewModel2 bookmarkViewModel2, String str, String str2, Continuation<? super BookmarkExistQuery> continuation) {
        super(2, continuation);
        this.viewModel = bookmarkViewModel2;
        $title = str;
        this.$url = str2;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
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
        DeleteType deleteType = DeleteType.EXIST;
        // Exact equality, not LIKE. Bookmark type is not filtered, so any type with the same name
        // and url matches. The count 5 must match the placeholders.
        a5.d0_2 query = a5.d0_2.c(5,
                "select * from bookmark_bean where uin=? and name=? and url=? and deleteType=? and isHide=?");
        query.n(1, uin);
        String title = this.$title;
        // A null title binds SQL NULL. name=NULL is never true, so a null title or url yields an
        // empty list.
        if (title == null) {
            query.w(2);
        } else {
            query.j(2, title);
        }
        String url = this.$url;
        if (url == null) {
            query.w(3);
        } else {
            query.j(3, url);
        }
        query.j(4, BookmarkDao.deleteTypeToString(deleteType));
        // Hidden bookmarks are excluded.
        query.n(5, 0);
        a5.b0_2 db = bookmarkDao.db;
        db.b();
        Cursor cursor = re.c_2.L(db, query, false);
        ArrayList list;
        try {
            int uinIndex = r6.a_2.s(cursor, "uin");
            int typeIndex = r6.a_2.s(cursor, "type");
            int deleteTypeIndex = r6.a_2.s(cursor, "deleteType");
            int nameIndex = r6.a_2.s(cursor, "name");
            int urlIndex = r6.a_2.s(cursor, "url");
            int iconBgColorIndex = r6.a_2.s(cursor, "iconBgColor");
            int parentIdIndex = r6.a_2.s(cursor, "parentId");
            int createTimeIndex = r6.a_2.s(cursor, "createTime");
            int uuidIndex = r6.a_2.s(cursor, "uuid");
            int isHideIndex = r6.a_2.s(cursor, "isHide");
            int isAddIndex = r6.a_2.s(cursor, "isAdd");
            int updateTimeIndex = r6.a_2.s(cursor, "updateTime");
            // Presized to the row count; an empty result posts an empty list, not null.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long rowUin = cursor.getLong(uinIndex);
                BookmarkType rowType = BookmarkDao.stringToType(cursor.getString(typeIndex));
                DeleteType rowDeleteType = BookmarkDao.stringToDeleteType(cursor.getString(deleteTypeIndex));
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                String rowUrl = cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex);
                int iconBgColor = cursor.getInt(iconBgColorIndex);
                String parentId = cursor.isNull(parentIdIndex) ? null : cursor.getString(parentIdIndex);
                long createTime = cursor.getLong(createTimeIndex);
                String uuid = cursor.isNull(uuidIndex) ? null : cursor.getString(uuidIndex);
                boolean isHide = cursor.getInt(isHideIndex) != 0;
                boolean isAdd = cursor.getInt(isAddIndex) != 0;
                long updateTime = cursor.getLong(updateTimeIndex);
                list.add(new BookmarkBean(rowUin, rowType, rowDeleteType, name, rowUrl, iconBgColor, parentId, createTime, uuid, isHide, isAdd, updateTime));
            }
        } finally {
            cursor.close();
            query.release();
        }
        // Posted to existingBookmarks, not bookmarkList.
        this.viewModel.existingBookmarks.k(list);
        return Unit.INSTANCE;
    }
}
