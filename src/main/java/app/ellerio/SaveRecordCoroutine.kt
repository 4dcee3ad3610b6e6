/*
 * Runs after a page's icon is saved to a file. Unless the client is incognito, it updates the
 * current history entry's fileName with the page URL. It then files an ItemRecord with status 2
 * under the page's lowercased host, both in the database and in IconCache.entriesByHost.
 */
package app.ellerio

import android.net.Uri
import com.x.secret.browser.db.BrowserDB
import app.core4.ItemRecord
import app.core.IconCache
import app.core.UrlUtils
import java.io.File
import java.util.Locale

fun saveRecord(activity: BrowserChromeClient, fileName: String?, name: String) {
    if (!activity.isIncognito) {
        activity.currentHistory?.let {
            // recordHistory runs only when the fileName changes, so the same URL again writes
            // nothing.
            if (it.fileName != fileName) {
                it.fileName = (fileName ?: "")
                BrowserChromeClient.recordHistory(activity, it)
            }
        }
    }

    val record = ItemRecord()
    record.name = Uri.fromFile(File(name)).toString()
    record.status = 2
    val host = UrlUtils.getHost2(fileName)
    // An empty host means nothing is stored or cached.
    if (host.isNotEmpty()) {
        record.url = host.lowercase(Locale.ROOT)
        BrowserDB.getInstance().getItemRecordDao().insert(record)
        IconCache.entriesByHost.put(record.url, record)
    }
}

/** The coroutine body BrowserChromeClient launches when a page's icon was saved to [iconPath]. */
fun SaveRecordCoroutine(client: BrowserChromeClient, pageUrl: String?, iconPath: String, completion: Any?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    saveRecord(client, pageUrl, iconPath)
}
