/*
 * Room data-access class for bookmark_bean rows. Static converters map BookmarkType and
 * BookmarkDeleteType to the exact strings stored in the type and deleteType columns, and back.
 * insert and insertAll hand beans to an insertion adapter inside a transaction. findByUrl is
 * written by hand and uses the same converters to bind its query and to decode rows. Updates and
 * the parent or uuid lookups are left to Room through annotations. Both database fields hold the
 * same RoomDatabase.
 */
package app.core4;

import app.bookmark.BookmarkDeleteType;
import app.bookmark.BookmarkType;
import app.api.ApiClient;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@androidx.room.Dao
public abstract class BookmarkDao
{
    /**
     * The same instance as db; the hand-written methods here use this field.
     */
    public final androidx.room.RoomDatabase database;
    public final androidx.room.RoomDatabase db;
    /**
     * Adapter that insert and insertAll delegate to, built with this DAO, the database and the
     * number 7.
     */
    public final adapters.BitmapSupplier insertionAdapter;
    public final statements.BookmarkBeanStatement updateDeleteTypeStatement;
    public final statements.BookmarkBeanStatement updateLocalIconStatement;

    /**
     * Maps null to null and FOLDER or URL to its own name. Any other constant throws, so adding a
     * BookmarkType constant needs a branch here and in stringToType.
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
     * The inverse of typeToString. Matching is exact and case-sensitive: "URL" gives URL, while
     * "url" throws IllegalArgumentException.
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
     * Produces the text stored in the deleteType column; findByUrl binds EXIST through this
     * method, so the stored and queried forms always match.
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

    /**
     * An unrecognised stored value, such as "REMOVED", throws IllegalArgumentException. Inside
     * findByUrl's row loop the exception propagates after the finally closes the cursor.
     */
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

    public BookmarkDao(androidx.room.RoomDatabase _db)
    {
        this.database = _db;
        this.db = _db;

        this.insertionAdapter = new adapters.BitmapSupplier(this, _db, 7);

        this.updateDeleteTypeStatement = new statements.BookmarkBeanStatement(_db, 0);
        this.updateLocalIconStatement = new statements.BookmarkBeanStatement(_db, 1);
    }

    /**
     * Writes the whole list as one unit. If the adapter throws part way, endTransaction runs
     * without setTransactionSuccessful, so the rows already written are rolled back.
     */
    public final void insertAll(List beans)
    {
        androidx.room.RoomDatabase db = this.database;

        // setTransactionSuccessful() is reached only if the insert returns normally;
        // endTransaction() runs in finally on success or failure.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();

        try
        {
            // The whole list goes through one call inside one transaction, not one transaction per
            // bean.
            this.insertionAdapter.insert(beans);

            db.setTransactionSuccessful();
        }

        finally
        {
            db.endTransaction();
        }
    }

    /**
     * Single-bean form of insertAll with the same transaction handling. The assert is Room's check
     * that this blocking call is not made from inside a coroutine transaction.
     */
    public final void insert(BookmarkBean bean)
    {
        androidx.room.RoomDatabase db = this.database;

        db.assertNotSuspendingTransaction();
        db.beginTransaction();

        try
        {
            this.insertionAdapter.insert(bean);

            db.setTransactionSuccessful();
        }

        finally
        {
            db.endTransaction();
        }
    }

    /**
     * Returns the first row of the current user that matches url, has status EXIST and is not
     * hidden. A null url returns null without touching the database, and no match also returns
     * null. The SQL has no ORDER BY, so when several rows match, SQLite decides which one comes
     * first.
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
            ApiClient apiClient = ApiClient.INSTANCE;

            // Results are limited to the user id that ApiClient reports at call time.
            long uin = ApiClient.getUserId();
            BookmarkDeleteType deleteType = BookmarkDeleteType.EXIST;

            String sql = "select * from bookmark_bean where uin=? and url=? and deleteType=? and isHide=?";

            // Reserves four argument slots. The binds below use 1-based indexes in the order the
            // question marks appear.
            androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire(sql, 4);
            statement.bindLong(1, uin);
            statement.bindString(2, url);
            statement.bindString(3, BookmarkDao.statusToString(deleteType));
            // isHide is stored as an integer, so 0 selects rows that are not hidden.
            statement.bindLong(4, 0);

            androidx.room.RoomDatabase db = this.database;
            db.assertNotSuspendingTransaction();

            // false asks Room not to copy the cursor into memory, and null means no cancellation
            // signal.
            Cursor cursor = androidx.room.util.DBUtil.query(db, statement, false, null);
            try
            {
                // Each lookup throws IllegalArgumentException if its column is missing, so a
                // schema without any one of these twelve columns fails here, before any row is
                // read.
                int uinIdx = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "uin");
                int typeIdx = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
                int deleteTypeIdx = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "deleteType");
                int nameIdx = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int urlIdx = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "url");
                int iconBgColorIdx = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "iconBgColor");
                int parentIdIdx = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "parentId");
                int createTimeIdx = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
                int uuidIdx = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
                int isHideIdx = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isHide");
                int isAddIdx = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isAdd");
                int updateTimeIdx = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");

                ArrayList list = new ArrayList(cursor.getCount());

                while (cursor.moveToNext())
                {
                    long thisUin = cursor.getLong(uinIdx);

                    // type and deleteType are not checked for NULL; a NULL column reaches the
                    // converters and becomes a null enum.
                    BookmarkType type = BookmarkDao.stringToType(cursor.getString(typeIdx));
                    BookmarkDeleteType thisDeleteType = BookmarkDao.stringToStatus(cursor.getString(deleteTypeIdx));

                    String name;
                    // Nullable text columns are checked with isNull first. The numeric columns are
                    // read directly, and a NULL numeric column comes back from the cursor as 0.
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

                    // Booleans are stored as integers, and any non-zero value reads as true.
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

                // Every matching row is built into the list, but only the first is returned.
                if (list.isEmpty())
                {
                    ret = null;
                }
                else
                {
                    ret = (BookmarkBean)list.get(0);
                }

            }

            finally
            {
                // Runs on success or failure. release returns the query object to Room's shared
                // pool, so it must not be used afterwards.
                cursor.close();
                statement.release();
            }
        }

        return ret;
    }

    /**
     * Room generates the body, which updates the row matched by the entity's primary key.
     */
    @androidx.room.Update
    public abstract void update(BookmarkBean bean);

    @androidx.room.Update
    public abstract void update(List<BookmarkBean> beans);

    /**
     * The rows inside one folder: parentId is the folder's uuid, "0" the top level. Newest first.
     */
    @androidx.room.Query("select * from bookmark_bean where uin = :uin and parentId = :parentId and deleteType = :deleteType and isHide = :isHide order by createTime desc")
    public abstract List<BookmarkBean> findByParent(long uin, String parentId, BookmarkDeleteType deleteType, boolean isHide);

    /**
     * Room returns null when no row matches. Unlike findByParent, this query has no uin,
     * deleteType or isHide filter, so it can return deleted or hidden rows.
     */
    @androidx.room.Query("select * from bookmark_bean where uuid = :uuid limit 1")
    public abstract BookmarkBean findByUuid(String uuid);
}
