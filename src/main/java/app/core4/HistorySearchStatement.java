/*
 * Chooses one of three historysearch statements by kind. 0 deletes a uin's rows, 1 deletes a uin's
 * rows created after a time, and any other kind sets uploaded from 1 back to 0 for a uin.
 */
package app.core4;

public final class HistorySearchStatement extends androidx.room.SharedSQLiteStatement
{
    public final int kind;

    @Override
    public final String createQuery()
    {
        String ret;

        int kind = this.kind;

        if (kind == 0)
        {
            ret = "delete from historysearch where uin=?";
        }

        // kind != 0

        else if (kind == 1)
        {
            // The comparison is strict, so a row created exactly at the given time survives.
            ret = "delete from historysearch where uin=? and createTime > ?";
        }
        else
        {
            ret = "update historysearch set uploaded = 0 where uin=? and uploaded = 1";
        }

        return ret;
    }

    public HistorySearchStatement(androidx.room.RoomDatabase database, int kind)
    {
        super(database);
        this.kind = kind;
    }
}
