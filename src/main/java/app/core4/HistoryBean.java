package app.core4;

import app.bookmark.BookmarkDeleteType;
import app.api.ApiClient;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.ArrayList;

/**
 * A row of history_bean: one visited page of user uin. Fields keep the callers' names; the column
 * each is stored under is given where the names differ.
 */
@Entity(tableName = "history_bean")
public final class HistoryBean
{
    @PrimaryKey(autoGenerate = true)
    public long id;
    public boolean isHide;
    @Ignore
    public long lastPlayTime;
    @ColumnInfo(name = "deleteType")
    public BookmarkDeleteType status;
    @ColumnInfo(name = "updateTime")
    public long playTime;
    public long uin;
    @Ignore
    public long contentLength;
    @ColumnInfo(name = "iconUrl")
    public String orgUrl;
    @ColumnInfo(name = "itemType")
    public int type;
    @ColumnInfo(name = "url")
    public String fileName;
    @ColumnInfo(name = "firstName")
    public String privatePath;
    public boolean isAdd;
    @ColumnInfo(name = "backgroundNumber")
    public int iconBgColor;
    @ColumnInfo(name = "name")
    public String url;
    public long createTime;
    @ColumnInfo(name = "localIcon")
    public String filePath;

    public HistoryBean()
    {
        ApiClient apiClient = ApiClient.INSTANCE;

        // The owner id is captured when the bean is built, not when it is saved.
        this.uin = ApiClient.getUserId();
        this.type = 1;
        this.url = "";
        this.orgUrl = "";
        this.fileName = "";
        this.filePath = "";
        this.privatePath = "";
        this.status = BookmarkDeleteType.EXIST;
        // Not synced yet (updateTime -1): the next sync uploads the row.
        this.playTime = -1L;

        // Math.random is below 1, so six times it truncates to an int from 0 to 5.
        this.iconBgColor = (int) (Math.random() * (double)6);

        this.createTime = System.currentTimeMillis();
    }

    /** The visit time that the history list groups by day. */
    public long getChangeTime()
    {
        return this.createTime;
    }

    public String getFileName()
    {
        return this.fileName;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setLastPlayTime(long lastPlayTime)
    {
        this.lastPlayTime = lastPlayTime;
    }

    public void setAdd(boolean isAdd)
    {
        this.isAdd = isAdd;
    }
}
