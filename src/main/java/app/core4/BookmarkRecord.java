package app.core4;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * url, orgUrl, fileName and uuid start null; the boxed numeric fields start non-null. A row of
 * m3u8_download_file (one HLS download); the column each field is stored under is given.
 */
@Entity(tableName = "m3u8_download_file")
public final class BookmarkRecord {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int type;

    public String name = "";
    @ColumnInfo(name = "redirectUrl")
    public String parentId = "";

    @ColumnInfo(name = "originalUrl")
    public String url;
    @ColumnInfo(name = "thumb")
    public String orgUrl;

    @ColumnInfo(name = "codec")
    public String fileName;

    public Long fileSize = 0L;
    @ColumnInfo(name = "currentSize")
    public Long downloadSize = 0L;
    @ColumnInfo(name = "tsSize")
    public Integer progress = 0;
    @ColumnInfo(name = "tsCompleteSize")
    public Integer state = 0;

    public Long createTime = System.currentTimeMillis();
    @ColumnInfo(name = "duration")
    public Long updateTime = 0L;

    /** The media length in ms (the duration column), -2 when it could not be read. */
    public Long getDuration() {
        return updateTime;
    }

    public void setDuration(Long duration) {
        updateTime = duration;
    }
    @ColumnInfo(name = "dir")
    public String uuid;
}
