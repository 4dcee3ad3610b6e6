package app.core4;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One story's read entry (a row of storyread). StoryReadInitializer creates it with readState 0;
 * readState is the uploaded column.
 */
@Entity(tableName = "storyread")
public final class StoryRead {
    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo(name = "story_id")
    public long storyId;
    @ColumnInfo(name = "uploaded")
    public int readState;
}
