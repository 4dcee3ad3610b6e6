package app.core4

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of FileData: a media file found on the device (data is its path, category a FileType
 * name), with the playback position kept for the player. As a DownloadTaskInfo (the player's lists)
 * its name is the path, contentLength the position played, downloadedSize the time last played.
 */
@Entity
class FileData : DownloadTaskInfo {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    var mediaId: Long? = null
    var displayName: String? = null
    var dateModifiedInSeconds: Long = 0
    var data: String? = null
    var size: Long = 0
    var ext: String? = null
    var category: String? = null
    @JvmField
    var duration: Long = 0
    var played: Long = 0
    var lastplay: Long = 0

    override fun getFileName(): String = data ?: ""

    override fun getDownloadedSize(): Long = lastplay

    override fun setDownloadedSize(downloadedSize: Long) {
        lastplay = downloadedSize
    }

    override fun setContentLength(contentLength: Long) {
        played = contentLength
    }

    override fun setDuration(duration: Long) {
        this.duration = duration
    }

    /** Local files are list items of type 1, as downloads. */
    override fun count(): Int = 1
}
