/*
 * Room delete-or-update adapter for download_file rows, with one class covering two statements.
 * kind 0 deletes by id; any other value runs a full-row UPDATE OR ABORT keyed by id. createQuery
 * supplies the SQL and bind fills its placeholders from a DownloadFile, both switching on the same
 * kind so the query and the bindings always stay in step.
 */
package app.core4;

public final class DownloadFileStatement extends androidx.room.EntityDeletionOrUpdateAdapter
{
    /**
     * Fixed at construction; it picks both the query text and the binding layout.
     */
    public final int kind;

    @Override
    public final String createQuery()
    {
        String ret;

        switch (this.kind)
        {
            case 0:
                // One placeholder, filled with the entity's id.
                ret = "DELETE FROM `download_file` WHERE `id` = ?";
                break;

            default:
                // 21 placeholders: the 20 SET columns in the order listed, then the id in the
                // WHERE clause. OR ABORT stops the statement if a constraint is violated.
                ret = "UPDATE OR ABORT `download_file` SET `id` = ?,`taskId` = ?,`url` = ?,`orgUrl` = ?,`fileName` = ?,`filePath` = ?,`downloadSize` = ?,`contentLength` = ?,`progress` = ?,`fileType` = ?,`state` = ?,`speed` = ?,`averageSpeed` = ?,`isInterrupt` = ?,`createTime` = ?,`duration` = ?,`played` = ?,`lastplay` = ?,`hide` = ?,`private_path` = ? WHERE `id` = ?";
                break;
        }

        return ret;
    }

    @Override
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object obj)
    {
        switch (this.kind)
        {
            case 0:
                bind(statement, (DownloadFile) obj);
                break;

            default:
                bind(statement, (DownloadFile) obj);
                break;
        }
    }

    public final void bind(androidx.sqlite.db.SupportSQLiteStatement statement, DownloadFile downloadFile)
    {
        String orgUrl;

        int kind = this.kind;

        switch (kind)
        {
            case 0:
                // The delete only needs the id in the first slot.
                statement.bindLong(1, downloadFile.id);
                return;

            default:
                statement.bindLong(1, downloadFile.id);
                statement.bindLong(2, downloadFile.taskId);

                String url = downloadFile.url;

                // Nullable strings use bindNull when null, because bindString does not accept
                // null.
                if (url == null)
                {
                    statement.bindNull(3);
                }
                else
                {
                    statement.bindString(3, url);
                }

                orgUrl = downloadFile.orgUrl;

                if (orgUrl == null)
                {
                    statement.bindNull(4);
                }
                else
                {
                    statement.bindString(4, orgUrl);
                }

                String fileName = downloadFile.fileName;

                if (fileName == null)
                {
                    statement.bindNull(5);
                }
                else
                {
                    statement.bindString(5, fileName);
                }

                String filePath = downloadFile.filePath;

                if (filePath == null)
                {
                    statement.bindNull(6);
                }
                else
                {
                    statement.bindString(6, filePath);
                }

                statement.bindLong(7, downloadFile.downloadSize);
                statement.bindLong(8, downloadFile.contentLength);
                statement.bindLong(9, downloadFile.progress);

                // fileType, speed and averageSpeed are strings on DownloadFile, so they are bound
                // as text, each with the same null check.
                String fileType = downloadFile.fileType;

                if (fileType == null)
                {
                    statement.bindNull(10);
                }
                else
                {
                    statement.bindString(10, fileType);
                }

                statement.bindLong(11, downloadFile.state);

                String speed = downloadFile.speed;

                if (speed == null)
                {
                    statement.bindNull(12);
                }
                else
                {
                    statement.bindString(12, speed);
                }

                String averageSpeed = downloadFile.averageSpeed;

                if (averageSpeed == null)
                {
                    statement.bindNull(13);
                }
                else
                {
                    statement.bindString(13, averageSpeed);
                }

                // The boolean is stored as 1 for true and 0 for false.
                statement.bindLong(14, (long)(downloadFile.isInterrupt ? 1 : 0));

                statement.bindLong(15, downloadFile.createTime);
                statement.bindLong(16, downloadFile.duration);
                statement.bindLong(17, downloadFile.played);
                statement.bindLong(18, downloadFile.lastplay);
                statement.bindLong(19, downloadFile.hide);

                String privatePath = downloadFile.privatePath;

                if (privatePath == null)
                {
                    statement.bindNull(20);
                }

                else
                {
                    statement.bindString(20, privatePath);
                }

                // The last slot is the WHERE id, set to the entity's own id; for id 5 the
                // statement sets id to 5 on the row whose id is 5, so the key never changes.
                statement.bindLong(21, downloadFile.id);
                return;
        }
    }

    public DownloadFileStatement(androidx.room.RoomDatabase db, int kind)
    {
        super(db);

        this.kind = kind;
    }

}
