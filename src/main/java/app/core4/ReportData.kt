package app.core4

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A row of reportdata: one analytics event waiting to be sent (status 0) or sent. */
@Entity(tableName = "reportdata")
class ReportData {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    var event: String? = null
    var status: Int = 0
    var createTime: Long = System.currentTimeMillis()
    /** Upload attempts so far; a failed upload resets it to 0 when the rows are stored again. */
    var retryCount: Int = 0
}
