package app.core4;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A row of download_file: one file the download manager fetched or is fetching. state 4 is
 * finished (progress 100); at start-up DownloadFileUpdateStatement turns waiting (0) and running (2)
 * records into paused (3).
 */
@Entity(tableName = "download_file")
public final class DownloadFile implements Countable, DownloadTaskInfo
{
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long taskId;
    public String url = "";
    public String orgUrl = "";
    public String fileName = "";
    public String filePath = "";
    public long downloadSize;
    public long contentLength;
    public int progress;
    public String fileType = "";
    public int state;
    public String speed = "";
    public String averageSpeed = "";
    public boolean isInterrupt;
    public long createTime = System.currentTimeMillis();
    public long duration;
    public long played;
    public long lastplay;
    public int hide;
    @ColumnInfo(name = "private_path")
    public String privatePath = "";
    /** The HLS record of an m3u8 download, looked up when the list is shown. */
    @Ignore
    public BookmarkRecord bookmark;

    // The list, the downloader and the dialogs name some columns in their own words; these read
    // and write the same fields.

    public String getPath() { return filePath; }
    public void setPath(String path) { filePath = path; }

    public void setFileName(String fileName) { this.fileName = fileName; }

    public void setFilePath(String filePath) { this.filePath = filePath; }

    public String getName() { return fileName; }
    public void setName(String name) { fileName = name; }

    public String getTitle() { return fileName; }

    public String getExtension() { return fileType; }
    public void setExtension(String extension) { fileType = extension; }

    public String getCategory() { return fileType; }

    public String getReferer() { return orgUrl; }
    public void setReferer(String referer) { orgUrl = referer; }

    public long getDownloaded() { return downloadSize; }
    public void setDownloaded(long downloaded) { downloadSize = downloaded; }

    public long getDownloadedBytes() { return downloadSize; }
    public void setDownloadedBytes(long downloadedBytes) { downloadSize = downloadedBytes; }

    public long getTotal() { return contentLength; }
    public void setTotal(long total) { contentLength = total; }

    public long getTotalBytes() { return contentLength; }
    public void setTotalBytes(long totalBytes) { contentLength = totalBytes; }

    public long getSizeBytes() { return contentLength; }

    public int getStatus() { return state; }
    public void setStatus(int status) { state = status; }

    public long getCreatedAt() { return createTime; }
    public void setCreatedAt(long createdAt) { createTime = createdAt; }

    public long getLastModified() { return createTime; }

    /** Download rows are list item type 1 (day headers are 0). */
    @Override
    public int count() { return 1; }

    public long getSize() { return contentLength; }
    public void setSize(long size) { contentLength = size; }

    public long getFileSize() { return contentLength; }
    public void setFileSize(long fileSize) { contentLength = fileSize; }

    public void setDownloadSize(long size) { downloadSize = size; }

    public long getDownloadedSize() { return downloadSize; }

    // As a DownloadTaskInfo in the player's lists (PlaybackRecordUpdater): contentLength is the position played,
    // downloadedSize the time last played. getDownloadedSize stays the bytes downloaded (the download list reads it).
    @Override
    public void setDownloadedSize(long time) { lastplay = time; }
    @Override
    public void setContentLength(long position) { played = position; }
    @Override
    public void setDuration(long duration) { this.duration = duration; }
    @Override
    public String getFileName() { return fileName; }
    public void updateDownloadedSize(long size) { downloadSize = size; }

    public long getTotalSize() { return contentLength; }
    public void updateTotalSize(long size) { contentLength = size; }

    public void updateSpeed(String value) { speed = value; }

    public String getType() { return fileType; }
    public void setType(String type) { fileType = type; }

    public long getUpdateTime() { return createTime; }
    public void setUpdateTime(long time) { createTime = time; }

    /** The folder the file is saved in ("" before it has a path). */
    public String getParentId() {
        String parent = new java.io.File(filePath).getParent();
        return parent == null ? "" : parent;
    }

    /** The job that finishes the download, while it runs (not stored). */
    @Ignore
    public kotlinx.coroutines.Job runningJob;

    /** The id the download's notification is posted under (the row id). */
    public int getNotificationId() { return (int) id; }

    /** Gives the file a new name; its path is set on its own. */
    public void rename(String name) { fileName = name; }

    public String getMediaType() { return fileType; }
    public void setMediaType(String mediaType) { fileType = mediaType; }
}
