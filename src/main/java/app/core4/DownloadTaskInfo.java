/*
 * Size, file-name and duration accessors of a download task, on top of Countable.
 */
package app.core4;

public interface DownloadTaskInfo extends Countable {
    long getDownloadedSize();
    void setDownloadedSize(long downloadedSize);
    void setContentLength(long contentLength);
    String getFileName();
    void setDuration(long duration);
}
