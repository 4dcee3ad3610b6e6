/*
 * Finds the stored download record for a key's url and path and, if present, has
 * NotifyFragmentCallbackCoroutine insert it at the top of the fragment's list.
 */
package app.download2

import app.core3.DownloadKey
import app.core4.DownloadFile
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.download.DownloadTabFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadTabLookup(private val item: DownloadKey, private val fragment: DownloadTabFragment) {
    suspend fun run(){
        val obj: Ref.ObjectRef<DownloadFile?> = Ref.ObjectRef()
        obj.element = BrowserDB.getInstance().downloadDao().find(item.url, item.path)
        if (obj.element != null) {
            // Adapter updates need the main thread; the database read runs on the caller's
            // context.
            withContext(Dispatchers.Main){
                NotifyFragmentCallbackCoroutine(fragment, obj).run()
            }
        }
    }
}
