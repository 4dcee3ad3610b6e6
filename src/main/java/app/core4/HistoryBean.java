package app.core4;

import app.bookmark.BookmarkDeleteType;
import app.core.AuthSyncManager;
import app.core.UrlUtils;

import java.util.ArrayList;

public final class HistoryBean
{
    public boolean isHide;
    public long lastPlayTime;
    public BookmarkDeleteType status;
    public long playTime;
    public long uin;
    public long contentLength;
    public String orgUrl;
    public int type;
    public String fileName;
    public String privatePath;
    public boolean isAdd;
    public int iconBgColor;
    public String url;
    public long createTime;
    public String filePath;

    public HistoryBean()
    {
        AuthSyncManager authSyncManager = AuthSyncManager.INSTANCE;

        // The owner id is captured when the bean is built, not when it is saved.
        this.uin = AuthSyncManager.getUserId();
        this.type = 1;
        this.url = "";
        this.orgUrl = "";
        this.fileName = "";
        this.filePath = "";
        this.privatePath = "";
        this.status = BookmarkDeleteType.EXIST;

        ArrayList list = UrlUtils.streamExtensions;
        // Math.random is below 1, so six times it truncates to an int from 0 to 5.
        this.iconBgColor = (int) (Math.random() * (double)6);

        this.createTime = System.currentTimeMillis();
    }

}
