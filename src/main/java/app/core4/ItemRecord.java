package app.core4;

/**
 * status defaults to 1; strings start empty rather than null.
 */
public final class ItemRecord {
    public int status = 1;
    public int type;
    public String name = "";
    public String url = "";
}
