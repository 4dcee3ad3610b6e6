package app.core4;

import app.bookmark.BookmarkDeleteType;

@androidx.room.Dao
public abstract class HistoryDao
{
    public final androidx.room.RoomDatabase database;
    public final androidx.room.RoomDatabase db;
    public final adapters.BitmapSupplier insertionAdapter;
    public final HistoryBeanStatement updateDeleteTypeStatement;
    public final HistoryBeanStatement deleteByUinStatement;
    public final HistoryBeanStatement deleteOlderThanStatement;

    /**
     * Same mapping as BookmarkDao.statusToString: null stays null and unknown constants throw.
     */
    public static String statusToString(BookmarkDeleteType bookmarkDeleteType)
    {
        String str;

        if (bookmarkDeleteType == null)
        {
            str = null;
        }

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
     * Inverse of statusToString; unknown stored text throws instead of mapping to null.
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

    /**
     * Deletes every history row for uin and returns the number of rows deleted.
     */
    public final int deleteByUin(long uin)
    {
        int ret;

        androidx.room.RoomDatabase db = this.database;

        db.assertNotSuspendingTransaction();

        HistoryBeanStatement statement = this.deleteByUinStatement;

        androidx.sqlite.db.SupportSQLiteStatement stt = statement.acquire();
        // uin is bound before beginTransaction(), so the bind happens outside the transaction.
        stt.bindLong(1, uin);

        db.beginTransaction();

        try
        {
            ret = stt.executeUpdateDelete();
            // setTransactionSuccessful() is reached only after the delete returns without throwing.
            db.setTransactionSuccessful();
        }

        finally
        {
            db.endTransaction();
            // statement.release(stt) runs in finally, so it is reached even when the delete throws.
            statement.release(stt);
        }

        return ret;
    }

    public HistoryDao(androidx.room.RoomDatabase _db)
    {
        this.database = _db;
        this.db = _db;

        this.insertionAdapter = new adapters.BitmapSupplier(this, _db, 11);

        this.updateDeleteTypeStatement = new HistoryBeanStatement(_db, 0);
        new HistoryBeanStatement(_db, 1);

        this.deleteByUinStatement = new HistoryBeanStatement(_db, 2);
        this.deleteOlderThanStatement = new HistoryBeanStatement(_db, 3);
    }

    /**
     * Deletes the rows of uin created after time (deleteOlderThanStatement), as "clear the last
     * hour/day" does.
     */
    public final int deleteByUinBeforeTime(long time, long uin)
    {
        HistoryBeanStatement statement = this.deleteOlderThanStatement;
        this.database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stt = statement.acquire();
        stt.bindLong(1, uin);
        stt.bindLong(2, time);
        this.database.beginTransaction();
        try
        {
            int ret = stt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return ret;
        }
        finally
        {
            this.database.endTransaction();
            statement.release(stt);
        }
    }

    @androidx.room.Query("delete from history_bean")
    public abstract void deleteAllHistory();

    /**
     * The history of uin that is not deleted, hidden or not, newest first (the list groups it by
     * day).
     */
    @androidx.room.Query("select * from history_bean where uin = :uin and deleteType = :deleteType and isHide = :isHide order by createTime desc")
    public abstract java.util.List<HistoryBean> getHistory(long uin, BookmarkDeleteType deleteType, boolean isHide);
}
