package app.bookmark;

import app.core.AuthSyncManager;
import app.core4.BookmarkBean;
import app.core4.BookmarkDao;

import android.database.Cursor;

import com.x.secret.browser.db.BrowserDB;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import on.ResultKt;

import tn.Continuation;

import tq.CoroutineScope;

import vn.SuspendLambda;

public final class BookmarkSearchLoader extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final String keyword;

    public final BookmarkViewModel viewModel;

    public BookmarkSearchLoader(String str, BookmarkViewModel bookmarkViewModel, Continuation<? super BookmarkSearchLoader> continuation) {
        super(2, continuation);
        this.keyword = str;
        this.viewModel = bookmarkViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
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
        // An empty keyword gives "%%", which matches every row with a non-null name or url.
        String pattern = "%" + keyword + '%';
        BookmarkType type = BookmarkType.URL;
        long uin = AuthSyncManager.getUin();
        DeleteType deleteType = DeleteType.EXIST;
        // The count 6 must match the placeholders; indexes are 1-based and bound in that order.
        // isHide=0 excludes hidden bookmarks, and only URL-type rows match.
        a5.d0_2 query = a5.d0_2.c(6,
                "select * from bookmark_bean where uin=? and type=? and (name like ? or url like ?) and deleteType=? and isHide=?");
        query.n(1, uin);
        query.j(2, BookmarkDao.typeToString(type));
        if (pattern == null) {
            query.w(3);
        } else {
            query.j(3, pattern);
        }
        if (pattern == null) {
            query.w(4);
        } else {
            query.j(4, pattern);
        }
        query.j(5, BookmarkDao.deleteTypeToString(deleteType));
        query.n(6, 0);
        a5.b0_2 db = bookmarkDao.db;
        db.b();
        Cursor cursor = re.c_2.L(db, query, false);
        ArrayList list;
        try {
            // Column positions are looked up by name once, before the loop, and reused for every
            // row.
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
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long rowUin = cursor.getLong(uinIndex);
                BookmarkType rowType = BookmarkDao.stringToType(cursor.getString(typeIndex));
                DeleteType rowDeleteType = BookmarkDao.stringToDeleteType(cursor.getString(deleteTypeIndex));
                // Only name, url, parentId and uuid are checked with isNull; other columns are
                // read directly.
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                String url = cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex);
                int iconBgColor = cursor.getInt(iconBgColorIndex);
                String parentId = cursor.isNull(parentIdIndex) ? null : cursor.getString(parentIdIndex);
                long createTime = cursor.getLong(createTimeIndex);
                String uuid = cursor.isNull(uuidIndex) ? null : cursor.getString(uuidIndex);
                boolean isHide = cursor.getInt(isHideIndex) != 0;
                boolean isAdd = cursor.getInt(isAddIndex) != 0;
                long updateTime = cursor.getLong(updateTimeIndex);
                list.add(new BookmarkBean(rowUin, rowType, rowDeleteType, name, url, iconBgColor, parentId, createTime, uuid, isHide, isAdd, updateTime));
            }
        } finally {
            cursor.close();
            query.release();
        }
        // The true flag marks this list as a search result.
        viewModel.bookmarkList.k(new BookmarkListItem(list, true));
        return Unit.INSTANCE;
    }
}
