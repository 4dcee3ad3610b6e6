package app.core4;

import app.bookmark.BookmarkDeleteType;

public final class HistoryDao
{
    public final a5.b0_2 database;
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
     * Deletes every history row for uin and returns the value of stt.F().
     */
    public final int deleteByUin(long uin)
    {
        int ret;

        a5.b0_2 db = this.database;

        db.b();

        HistoryBeanStatement statement = this.deleteByUinStatement;

        e5.i_2 stt = statement.c();
        // uin is bound before db.c(), so the bind happens outside the c/o/j bracket.
        stt.n(1, uin);

        db.c();

        try
        {
            ret = stt.F();
            // db.o() is reached only after F returns without throwing.
            db.o();
        }

        finally
        {
            db.j();
            // statement.k(stt) runs in finally, so it is reached even when F throws.
            statement.k(stt);
        }

        return ret;
    }

    public HistoryDao(a5.b0_2 _db)
    {
        this.database = _db;

        this.insertionAdapter = new adapters.BitmapSupplier(this, _db, 11);

        this.updateDeleteTypeStatement = new HistoryBeanStatement(_db, 0);
        new HistoryBeanStatement(_db, 1);

        this.deleteByUinStatement = new HistoryBeanStatement(_db, 2);
        this.deleteOlderThanStatement = new HistoryBeanStatement(_db, 3);
    }

}
