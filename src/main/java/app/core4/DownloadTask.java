/*
 * Mutable download task that serves as both a Countable and a DownloadTaskInfo. Its setters write
 * the fields directly, and getTitle and getFileName both return fileName. count() always returns
 * 0, unlike the Countable items that return 1 or 3.
 */
package app.core4;

import app.filetype.FileType;

public final class DownloadTask implements Countable, DownloadTaskInfo {

    public long taskId;
    public String url = "";
    public String fileName = "";
    public String filePath = "";
    public FileType type = FileType.UNDEFINE;
    public long contentLength;
    public long downloadedSize;
    public long progress;
    /**
     * Starts at -1 until setDuration stores a value.
     */
    public long duration = -1L;
    public long speed;
    /**
     * A boxed Long that stays null until it is assigned.
     */
    public Long finishTime;

    @Override
    public void setDownloadedSize(long size) {
        downloadedSize = size;
    }

    @Override
    public void setContentLength(long length) {
        contentLength = length;
    }

    @Override
    public int count() {
        return 0;
    }

    @Override
    public long getDownloadedSize() {
        return downloadedSize;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    /** The name shown for the task in lists: its file name. */
    public String getTitle() {
        return fileName;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

}
