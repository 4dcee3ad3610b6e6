package app.core4;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * status defaults to 1; strings start empty rather than null. A row of iconlist: type is its id,
 * status its type and name its icon_url.
 */
@Entity(tableName = "iconlist")
public final class ItemRecord {
    @ColumnInfo(name = "type")
    public int status = 1;
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int type;
    @ColumnInfo(name = "icon_url")
    public String name = "";
    public String url = "";
}
