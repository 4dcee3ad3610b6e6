package app.core4

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of FileData: a media file found on the device (data is its path, category a FileType
 * name), with the playback position kept for the player.
 */
@Entity
class FileData {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    var mediaId: Long? = null
    var displayName: String? = null
    var dateModifiedInSeconds: Long = 0
    var data: String? = null
    var size: Long = 0
    var ext: String? = null
    var category: String? = null
    var duration: Long = 0
    var played: Long = 0
    var lastplay: Long = 0
}
