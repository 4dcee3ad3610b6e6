/*
 * Records a page's touch icon. InitEntryCoroutine wraps the history entry and page URL in Ref
 * holders and passes them, with the icon URL, to initEntry. initEntry fills the entry, stores an
 * ItemRecord linking the icon URL to the page URL, then hands the entry to
 * BrowserChromeClient.recordHistory.
 */
package app.ellerio

import com.x.secret.browser.db.BrowserDB
import app.core4.HistoryBean
import app.core4.ItemRecord
import kotlin.jvm.internal.Ref

fun initEntry(currentEntry: Ref.ObjectRef<HistoryBean>, title: Ref.ObjectRef<String?>, path: String, activity: BrowserChromeClient) {
    val bean = currentEntry.element
    // Only an entry with an empty orgUrl takes the title and path; a filled one keeps both values.
    if (bean.orgUrl.isEmpty()) {
        bean.fileName = "${title.element}"
        bean.orgUrl = path
    }

    val record = ItemRecord()
    record.name = path
    record.status = 1
    // A null page URL is stored as an empty string.
    record.url = title.element ?: ""
    BrowserDB.getInstance().getItemRecordDao().insert(record)
    BrowserChromeClient.recordHistory(activity, currentEntry.element)
}

/** The coroutine body BrowserChromeClient launches when a page names its touch icon [iconUrl]. */
fun InitEntryCoroutine(entry: HistoryBean, pageUrl: String?, iconUrl: String, client: BrowserChromeClient, completion: Any?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    val ref = Ref.ObjectRef<HistoryBean>()
    ref.element = entry
    val title = Ref.ObjectRef<String?>()
    title.element = pageUrl
    initEntry(ref, title, iconUrl, client)
}
