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

    /** Request headers (JSON) of the playlist, while the download is set up (not stored). */
    @androidx.room.Ignore
    public String extra = "";

    /** The found media's description, while the download is set up (not stored). */
    @androidx.room.Ignore
    public String description = "";

    // The download start names some columns in its own words; these read and write the same fields.

    public long getId() { return type; }
    public void setId(long id) { type = (int) id; }

    public String getOriginalUrl() { return url; }
    public void setOriginalUrl(String originalUrl) { url = originalUrl; }

    public String getM3u8Url() { return parentId; }
    public void setM3u8Url(String m3u8Url) { parentId = m3u8Url; }

    public String getDirPath() { return uuid; }
    public void setDirPath(String dirPath) { uuid = dirPath; }

    public Long getDownloadedBytes() { return downloadSize; }
    public void setDownloadedBytes(Long downloadedBytes) { downloadSize = downloadedBytes; }

    public Long getTotalBytes() { return fileSize; }
    public void setTotalBytes(Long totalBytes) { fileSize = totalBytes; }

    public Integer getSegmentCount() { return progress; }
    public void setSegmentCount(Integer segmentCount) { progress = segmentCount; }

    public Integer getDownloadedSegments() { return state; }
    public void setDownloadedSegments(Integer downloadedSegments) { state = downloadedSegments; }
}
