/*
 * Stores a visited page. SaveEntryCoroutine wraps the entry in a Ref, and saveEntry passes its
 * HistoryBean to BrowserChromeClient.recordHistory.
 */
package app.ellerio

import app.core4.HistoryBean
import kotlin.jvm.internal.Ref

fun saveEntry(currentEntry: Ref.ObjectRef<HistoryBean>, activity: BrowserChromeClient) {
    val bean = currentEntry.element
    val fileName = bean.fileName
    // The entry is passed on unchanged; nothing in it is filled in first.
    BrowserChromeClient.recordHistory(activity, bean)
}

/** The coroutine body BrowserChromeClient launches to store a visited page. */
fun SaveEntryCoroutine(entry: HistoryBean, client: BrowserChromeClient, completion: Any?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    val ref = Ref.ObjectRef<HistoryBean>()
    ref.element = entry
    saveEntry(ref, client)
}
