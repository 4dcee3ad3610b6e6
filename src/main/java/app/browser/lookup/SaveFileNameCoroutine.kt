/*
 * Stores the task's current file name against its URL in the download table while holding
 * DownloadHelper.LOCK. It returns early if the task, its info or its name is null.
 */
package app.browser.lookup

import app.download.DownloadTask
import app.download3.DownloadHelper
import com.x.secret.browser.db.BrowserDB

internal suspend fun saveFileName(task: DownloadTask?) {
    synchronized(DownloadHelper.LOCK) {
        if (task == null) return
        val info = task.info() ?: return
        val d = info.downloaded
        val name = task.fileInfo.name ?: return
        BrowserDB.getInstance().downloadDao().updateName(task.url, name)
    }

}
