/*
 * Chooses one of five fixed download_file statements by kind. 0 updates progress fields where url
 * and fileName match, 1 sets state 3 on rows in state 2 or 0, 2 sets state 4 by url, 3 deletes by
 * url, and any other kind deletes by url and fileName.
 */
package app.core4;

public final class DownloadFileUpdateStatement extends androidx.room.SharedSQLiteStatement
{
    public final int kind;

    @Override
    public final String createQuery()
    {
        String ret;

        int kind;
        kind = this.kind;

        if (kind == 0)
        {
            // Placeholders one to eight are downloadSize, progress, state, speed, averageSpeed,
            // isInterrupt, url and fileName, in that order.
            ret = "update download_file set downloadSize = (?), progress = (?), state = (?), speed = (?),averageSpeed = (?), isInterrupt = (?) where url = (?) and fileName = (?)";
        }

        // kind != 0

        else if (kind == 1)
        {
            ret = "update download_file set state = 3 where state = 2 or state = 0";
        }

        else if (kind == 2)
        {
            ret = "update download_file set state = 4 where url = ?";
        }

        else if (kind == 3)
        {
            ret = "delete from download_file  where url= (?)";
        }
        else
        {
            ret = "delete from download_file  where url= (?) and fileName=(?)";
        }

        return ret;
    }

    public DownloadFileUpdateStatement(androidx.room.RoomDatabase db, int kind)
    {
        super(db);

        this.kind = kind;
    }
}
