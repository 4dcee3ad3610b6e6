/*
 * Rebuilds owner.videos from owner.displayList, merging each item with its stored download record.
 * It then hands off to VideoListSetupTask on the main thread, which resets the dataLoaded flag set
 * here.
 */
package app.browser.ui

import com.x.secret.browser.db.BrowserDB
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RefreshVideoListTask(
    private val owner: DetectVideoDialog,
    private val selectAll: Boolean
) {

  suspend fun run() {
    try {
      owner.dataLoaded = true
      owner.videos.clear()
      var errorCode = 0
      owner.displayList.forEach { item ->
        item.url?.let { url ->
          BrowserDB.getDatabase().downloadDao().findByUrl(url)?.let { entity ->
            item.height = entity.state
            item.quality = entity.progress
            item.sourceUrl = entity.fileName
            // A record with progress above zero whose file is missing is reset to quality -1,
            // height 0 and no source URL.
            if (item.quality > 0 && !File(entity.filePath).exists()) {
              item.quality = -1
              item.height = 0
              item.sourceUrl = null
            }
          }
        }
        // errorCode counts items, so the first item gets 0 and is the only one enabled, while
        // later items get 1, 2 and so on.
        item.resources?.forEach { res -> res.errorCode = errorCode }
        item.enabled = errorCode == 0
        if (selectAll) {
          // With selectAll, items at quality -1 or 100 get hidden set, and all others get it
          // cleared.
          item.hidden = (item.quality == -1 || item.quality == 100)
        }
        item.sourceUrl = null
        item.sourceType = 0
        owner.videos.add(item)
        errorCode++
      }
    } catch (e: Exception) {
      // ignore
    }

    // This runs even when the loop threw, so a partly rebuilt list can be set up.
    withContext(Dispatchers.Main) { VideoListSetupTask(owner).run() }
  }
}
