package app.core4;

/**
 * SQL statement for download_file: kind 0 deletes by id, any other kind updates every column by
 * id.
 */
public final class DownloadFileStatement extends a5.g_2
{
    public final int kind;

    @Override
    public final String f()
    {
        String ret;

        // Only 0 is special; every other kind falls through to the full update, and bind uses the
        // same split.
        switch (this.kind)
        {
            case 0:
                ret = "DELETE FROM `download_file` WHERE `id` = ?";
                break;

            default:
                ret = "UPDATE OR ABORT `download_file` SET `id` = ?,`taskId` = ?,`url` = ?,`orgUrl` = ?,`fileName` = ?,`filePath` = ?,`downloadSize` = ?,`contentLength` = ?,`progress` = ?,`fileType` = ?,`state` = ?,`speed` = ?,`averageSpeed` = ?,`isInterrupt` = ?,`createTime` = ?,`duration` = ?,`played` = ?,`lastplay` = ?,`hide` = ?,`private_path` = ? WHERE `id` = ?";
                break;
        }

        return ret;
    }

    @Override
    public final void m(e5.i_2 statement, Object obj)
    {
        // Both branches call the same bind, which does its own split on kind.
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

    public final void bind(e5.i_2 statement, DownloadFile downloadFile)
    {
        String orgUrl;

        int kind = this.kind;

        switch (kind)
        {
            case 0:
                // The delete has a single placeholder, the id.
                statement.n(1, downloadFile.id);
                return;

            default:
                // Placeholders follow the column order of the UPDATE text: 21 in all, with id at 1
                // for the SET list.
                statement.n(1, downloadFile.id);
                statement.n(2, downloadFile.taskId);

                String url = downloadFile.url;

                // Each nullable string column is checked for null and takes w instead of j.
                if (url == null)
                {
                    statement.w(3);
                }
                else
                {
                    statement.j(3, url);
                }

                orgUrl = downloadFile.orgUrl;

                if (orgUrl == null)
                {
                    statement.w(4);
                }
                else
                {
                    statement.j(4, orgUrl);
                }

                String fileName = downloadFile.fileName;

                if (fileName == null)
                {
                    statement.w(5);
                }
                else
                {
                    statement.j(5, fileName);
                }

                String filePath = downloadFile.filePath;

                if (filePath == null)
                {
                    statement.w(6);
                }
                else
                {
                    statement.j(6, filePath);
                }

                statement.n(7, downloadFile.downloadSize);
                statement.n(8, downloadFile.contentLength);
                statement.n(9, downloadFile.progress);

                String fileType = downloadFile.fileType;

                if (fileType == null)
                {
                    statement.w(10);
                }
                else
                {
                    statement.j(10, fileType);
                }

                statement.n(11, downloadFile.state);

                String speed = downloadFile.speed;

                if (speed == null)
                {
                    statement.w(12);
                }
                else
                {
                    statement.j(12, speed);
                }

                String averageSpeed = downloadFile.averageSpeed;

                if (averageSpeed == null)
                {
                    statement.w(13);
                }
                else
                {
                    statement.j(13, averageSpeed);
                }

                // isInterrupt is written as 1 or 0.
                statement.n(14, (long)(downloadFile.isInterrupt ? 1 : 0));

                statement.n(15, downloadFile.createTime);
                statement.n(16, downloadFile.duration);
                statement.n(17, downloadFile.played);
                statement.n(18, downloadFile.lastplay);
                statement.n(19, downloadFile.hide);

                String privatePath = downloadFile.privatePath;

                if (privatePath == null)
                {
                    statement.w(20);
                }

                else
                {
                    statement.j(20, privatePath);
                }

                // Placeholder 21 is the WHERE id, so id is bound twice and both values must match
                // the row.
                statement.n(21, downloadFile.id);
                return;
        }
    }

    public DownloadFileStatement(a5.b0_2 db, int kind)
    {
        super(db, 0);

        this.kind = kind;
    }

}
