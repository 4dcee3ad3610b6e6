package app.sorting;

import app.core4.DownloadFile;
import app.core4.DownloadTaskInfo;
import app.core4.FileData;

import java.util.Comparator;

/**
 * App part of the comparator group BookmarkComparator (kind 11), which stays out as a library merge (README): the
 * order of the player's list of played media (MediaListRefresher), last played first. Takes DownloadFile, FileData
 * or other DownloadTaskInfo elements (whose downloadedSize is the time last played).
 */
public final class RecentMediaOrder implements Comparator<Object> {
    @Override
    public int compare(Object a, Object b) {
        return Long.compare(lastPlayed(b), lastPlayed(a));
    }

    private static long lastPlayed(Object item) {
        if (item instanceof DownloadFile) {
            return ((DownloadFile) item).lastplay;
        }
        if (item instanceof FileData) {
            return ((FileData) item).getLastplay();
        }
        return item instanceof DownloadTaskInfo ? ((DownloadTaskInfo) item).getDownloadedSize() : 0L;
    }
}
