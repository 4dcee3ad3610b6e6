package app.core4

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A row of storylock: a chapter the user unlocked; uploaded 0 pending, 2 sending, 1 synced. */
@Entity(tableName = "storylock")
class StoryLock {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    @ColumnInfo(name = "story_id")
    var storyId: Long = 0
    @ColumnInfo(name = "chapter_id")
    var chapterId: Long = 0
    var uploaded: Int = 0
}
