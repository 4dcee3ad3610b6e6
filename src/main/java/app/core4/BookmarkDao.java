package app.core4;

import app.bookmark.BookmarkDeleteType;
import app.bookmark.BookmarkType;
import app.core.AuthSyncManager;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes bookmark_bean rows; type and deleteType are stored as text holding the enum
 * names.
 */
public final class BookmarkDao
{
    public final a5.b0_2 database;
    public final adapters.BitmapSupplier insertionAdapter;
    public final statements.BookmarkBeanStatement updateDeleteTypeStatement;
    public final statements.BookmarkBeanStatement updateLocalIconStatement;

    /**
     * Null maps to null; any constant other than FOLDER or URL throws, so a new BookmarkType needs
     * a branch here and in stringToType.
     */
    public static String typeToString(BookmarkType bookmarkType)
    {
        String str;

        if (bookmarkType == null)
        {
            str = null;
        }

        // bookmarkType != null

        else if (bookmarkType == BookmarkType.FOLDER)
        {
            str = "FOLDER";

        }

        else if (bookmarkType == BookmarkType.URL)
        {
            str = "URL";
        }

        else
        {
            throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + bookmarkType);
        }

        return str;
    }

    /**
     * Inverse of typeToString; an unknown stored string throws instead of returning null, so one
     * bad row fails the whole query.
     */
    public static BookmarkType stringToType(String str)
    {
        BookmarkType bookmarkType;

        if (str == null)
        {
            bookmarkType = null;
        }

        // str != null

        else if (str.equals("FOLDER"))
        {
            bookmarkType = BookmarkType.FOLDER;
        }

        else if (str.equals("URL"))
        {
            bookmarkType = BookmarkType.URL;
        }

        else
        {
            throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + str);
        }

        return bookmarkType;
    }

    /**
     * Same scheme as for type: null stays null, and the names must match stringToStatus exactly.
     */
    public static String statusToString(BookmarkDeleteType bookmarkDeleteType)
    {
        String str;

        if (bookmarkDeleteType == null)
        {
            str = null;
        }

        // bookmarkDeleteType != null

        else if (bookmarkDeleteType == BookmarkDeleteType.EXIST)
        {
            str = "EXIST";
        }

        else if (bookmarkDeleteType == BookmarkDeleteType.DELETED)
        {
            str = "DELETED";
        }

        else
        {
            throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + bookmarkDeleteType);
        }

        return str;
    }

    public static BookmarkDeleteType stringToStatus(String str)
    {
        BookmarkDeleteType bookmarkDeleteType;

        if (str == null)
        {
            bookmarkDeleteType = null;
        }

        // str != null

        else if (str.equals("EXIST"))
        {
            bookmarkDeleteType = BookmarkDeleteType.EXIST;
        }

        else if (str.equals("DELETED"))
        {
            bookmarkDeleteType = BookmarkDeleteType.DELETED;
        }

        else
        {
            throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + str);
        }

        return bookmarkDeleteType;
    }

    public BookmarkDao(a5.b0_2 _db)
    {
        this.database = _db;

        this.insertionAdapter = new adapters.BitmapSupplier(this, _db, 7);

        this.updateDeleteTypeStatement = new statements.BookmarkBeanStatement(_db, 0);
        this.updateLocalIconStatement = new statements.BookmarkBeanStatement(_db, 1);
    }

    public final void insertAll(List beans)
    {
        a5.b0_2 db = this.database;

        // db.o() is reached only if the insert returns normally; db.j() runs in finally on success
        // or failure.
        db.b();
        db.c();

        try
        {
            // The whole list goes through one call inside one c/o/j bracket, not one bracket per
            // bean.
            this.insertionAdapter.p(beans);

            db.o();
        }

        finally
        {
            db.j();
        }
    }

    public final void insert(BookmarkBean bean)
    {
        a5.b0_2 db = this.database;

        db.b();
        db.c();

        try
        {
            this.insertionAdapter.q(bean);

            db.o();
        }

        finally
        {
            db.j();
        }
    }

    /**
     * Returns the first row for the current user with this url that is neither deleted nor hidden,
     * or null if url is null or nothing matches.
     */
    public final BookmarkBean findByUrl(String url)
    {
        BookmarkBean ret;

        if (url == null)
        {
            ret = null;
        }

        else
        {
            AuthSyncManager authSyncManager = AuthSyncManager.INSTANCE;

            // Rows are scoped to the user id read at call time.
            long uin = AuthSyncManager.getUserId();
            BookmarkDeleteType deleteType = BookmarkDeleteType.EXIST;

            String sql = "select * from bookmark_bean where uin=? and url=? and deleteType=? and isHide=?";

            // The 4 passed with the SQL matches its four placeholders, bound 1 to 4 below in
            // order.
            a5.d0_2 statement = a5.d0_2.c(4, sql);
            statement.n(1, uin);
            statement.j(2, url);
            statement.j(3, BookmarkDao.statusToString(deleteType));
            // isHide is stored as an integer, and 0 here matches the != 0 test used when reading
            // it back.
            statement.n(4, 0);

            a5.b0_2 db = this.database;
            db.b();

            // Cursor and statement are released in finally, even if a row fails to convert.
            Cursor cursor = re.c_2.L(db, statement, false);
            try
            {
                // Column indexes are looked up by name once, before the loop.
                int uinIdx = r6.a_2.s(cursor, "uin");
                int typeIdx = r6.a_2.s(cursor, "type");
                int deleteTypeIdx = r6.a_2.s(cursor, "deleteType");
                int nameIdx = r6.a_2.s(cursor, "name");
                int urlIdx = r6.a_2.s(cursor, "url");
                int iconBgColorIdx = r6.a_2.s(cursor, "iconBgColor");
                int parentIdIdx = r6.a_2.s(cursor, "parentId");
                int createTimeIdx = r6.a_2.s(cursor, "createTime");
                int uuidIdx = r6.a_2.s(cursor, "uuid");
                int isHideIdx = r6.a_2.s(cursor, "isHide");
                int isAddIdx = r6.a_2.s(cursor, "isAdd");
                int updateTimeIdx = r6.a_2.s(cursor, "updateTime");

                // Every matching row is read into the list even though only the first is returned.
                ArrayList list = new ArrayList(cursor.getCount());

                while (cursor.moveToNext())
                {
                    long thisUin = cursor.getLong(uinIdx);

                    BookmarkType type = BookmarkDao.stringToType(cursor.getString(typeIdx));
                    BookmarkDeleteType thisDeleteType = BookmarkDao.stringToStatus(cursor.getString(deleteTypeIdx));

                    String name;
                    // Nullable text columns are checked with isNull before reading.
                    if (cursor.isNull(nameIdx))
                    {
                        name = null;
                    }
                    else
                    {
                        name = cursor.getString(nameIdx);
                    }

                    String thisUrl;
                    if (cursor.isNull(urlIdx))
                    {
                        thisUrl = null;
                    }
                    else
                    {
                        thisUrl = cursor.getString(urlIdx);
                    }

                    int iconBgColor = cursor.getInt(iconBgColorIdx);

                    String parentId;
                    if (cursor.isNull(parentIdIdx))
                    {
                        parentId = null;
                    }
                    else
                    {
                        parentId = cursor.getString(parentIdIdx);
                    }

                    long createTime = cursor.getLong(createTimeIdx);

                    String uuid;
                    if (cursor.isNull(uuidIdx))
                    {
                        uuid = null;
                    }
                    else
                    {
                        uuid = cursor.getString(uuidIdx);
                    }

                    // Booleans are stored as integers; any nonzero value reads as true.
                    boolean isHide = cursor.getInt(isHideIdx) != 0;
                    boolean isAdd = cursor.getInt(isAddIdx) != 0;
                    long updateTime = cursor.getLong(updateTimeIdx);

                    BookmarkBean bean = new BookmarkBean(
                            thisUin,
                            type,
                            thisDeleteType,
                            name,
                            thisUrl,
                            iconBgColor,
                            parentId,
                            createTime,
                            uuid,
                            isHide,
                            isAdd,
                            updateTime
                    );

                    list.add(bean);
                }

                if (list.isEmpty())
                {
                    ret = null;
                }
                else
                {
                    // With several matches the first row in cursor order wins; the query has no
                    // ORDER BY.
                    ret = (BookmarkBean)list.get(0);
                }

            }

            finally
            {
                cursor.close();
                statement.release();
            }
        }

        return ret;
    }

}
