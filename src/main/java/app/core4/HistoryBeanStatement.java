/*
 * Chooses one of four history_bean statements by kind. 0 sets deleteType by id and uin, 1 sets
 * localIcon by url and uin, 2 deletes every row of a uin, and any other kind deletes a uin's rows
 * created after a given time.
 */
package app.core4;

public final class HistoryBeanStatement extends androidx.room.SharedSQLiteStatement
{
    public final int kind;

    @Override
    public final String createQuery()
    {
        String ret;

        switch (this.kind)
        {
            case 0:
                ret = "update history_bean set deleteType = (?) where id= (?) and uin= (?)";
                break;

            case 1:
                ret = "update history_bean set localIcon = (?) where url = (?) and uin= (?)";
                break;

            case 2:
                ret = "delete from history_bean where uin= (?)";
                break;

            default:
                // uin binds first and the time second; the comparison is strict, so rows whose
                // createTime equals the time are kept.
                ret = "delete from history_bean where uin= (?) and createTime > ?";
                break;
        }

        return ret;
    }

    public HistoryBeanStatement(androidx.room.RoomDatabase db, int kind)
    {
        super(db);
        this.kind = kind;
    }

}
