/*
 * Mutable record of a download's sizes, progress, paths, state and speeds. Numbers start at 0 and
 * strings start empty.
 */
package app.core4;

public final class DownloadFileInfo {
    public long downloadSize;
    public long contentLength;
    public int progress;
    public String url = "";
    public String fileName = "";
    public String filePath = "";
    public String privatePath = "";
    public String orgUrl = "";
    public int state;
    public int speed;

    public int averageSpeed;
    /** A story history row's chapter count (StoryHistoryLoader: totalCount). */
    public int fileType;
}
