/*
 * Resolves the task's file name from its URL and current name on the IO dispatcher, then on the
 * main thread converts the task to a WebViewRecord and upserts it through the tab DAO.
 * requireContext throws unless the fragment is attached.
 */
package app.tabs

import app.core3.DownloadTask
import app.download3.DownloadHelper
import app.download3.AppHelpers as Helpers
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TabTitleRefresher(
    private val tab: DownloadTask,
    private val fragment: WebViewTabFragment,
) {
    suspend fun run() {
        tab.fileName = withContext(Dispatchers.IO) { DownloadHelper.resolveName(tab.url, tab.fileName) }
        withContext(Dispatchers.Main) {
            val tabDao = Helpers.tabDao(
                fragment.requireContext().applicationContext
            )
            val record = WebViewRecord.fromWebViewTabItem(tab)
            tabDao.upsert(record)
        }
    }
}
