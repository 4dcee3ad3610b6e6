package app.core4

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A row of MultiLanguageConfig: the text of one key in one language. */
@Entity(tableName = "MultiLanguageConfig")
class CacheEntry(var language: String?, var key: String?, @ColumnInfo(name = "value") var text: String?) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
