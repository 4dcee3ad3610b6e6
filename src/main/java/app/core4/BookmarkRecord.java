package app.core4;

/**
 * url, orgUrl, fileName and uuid start null; the boxed numeric fields start non-null.
 */
public final class BookmarkRecord {
    public int type;

    public String name = "";
    public String parentId = "";

    public String url;
    public String orgUrl;

    public String fileName;

    public Long fileSize = 0L;
    public Long downloadSize = 0L;
    public Integer progress = 0;
    public Integer state = 0;

    public Long createTime = System.currentTimeMillis();
    public Long updateTime = 0L;
    public String uuid;
}
