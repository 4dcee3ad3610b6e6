package app.ui.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import app.core4.Countable
import app.core4.DownloadFile
import app.core4.DownloadTask

/**
 * Diff of the playlist rows: a downloaded file is the same row by its id, a download task by its
 * task id; a row is redrawn when its url, name or duration changed.
 */
class MediaDiffCallback : DiffUtil.ItemCallback<Countable>() {
    override fun areItemsTheSame(oldItem: Countable, newItem: Countable): Boolean {
        val oldFile = oldItem as Any
        val newFile = newItem as Any
        return when {
            oldFile is DownloadFile && newFile is DownloadFile -> oldFile.id == newFile.id
            oldFile is DownloadTask && newFile is DownloadTask -> oldFile.taskId == newFile.taskId
            else -> oldItem === newItem
        }
    }

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Countable, newItem: Countable): Boolean {
        val oldFile = oldItem as Any
        val newFile = newItem as Any
        return when {
            oldFile is DownloadFile && newFile is DownloadFile ->
                oldFile.url == newFile.url && oldFile.fileName == newFile.fileName &&
                    oldFile.duration == newFile.duration
            oldFile is DownloadTask && newFile is DownloadTask ->
                oldFile.url == newFile.url && oldFile.fileName == newFile.fileName &&
                    oldFile.duration == newFile.duration
            else -> oldItem == newItem
        }
    }
}
