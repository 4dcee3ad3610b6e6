/*
 * Scans system junk and, when any bytes are found, adds a group tagged count 3 to garbageGroups.
 * The group holds one GarbageChild per non-empty sub-item, listing its trash paths and passing
 * each path to markCached. Exceptions raised while the group is built are caught, so the wait and
 * the activity refresh still happen. The scan is padded to last at least minDurationMillis before
 * RefreshActivityContinuation runs on the main thread.
 */
package garbage

import app.context.AppContext
import com.x.secret.browser.R
import com.x.secret.browser.ui.garbage.bean.GarbageChild
import com.x.secret.browser.ui.garbage.bean.GarbageGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.files.JunkItem
import app.files.TrashItem

suspend fun scanSystemCache() {
    val scanStart = System.currentTimeMillis()
    cacheFiles = scanJunk(true)
    try {

        if ((cacheFiles?.getTotalSize() ?: 0L) > 0) {
            val context = AppContext.getContext()
            val datas = ArrayList<GarbageChild>()

            val group = GarbageGroup()
            // The group's size is the scan's total and is not recomputed from the children added
            // below.
            group.firstSize = cacheFiles?.getTotalSize() ?: 0
            group.totalSize = group.firstSize
            group.title = (context.getString(R.string.system_cache))
            group.setHasSelected(false)
            group.setSelected(true)
            val size = cacheFiles?.children?.size ?: 0

            val allSubChildren = cacheFiles?.children ?: emptyList()
            for (sub in allSubChildren) {
                // Sub-items with zero bytes produce no child.
                if (sub.totalBytes > 0) {
                    val gb = GarbageChild()
                    gb.desc = sub.description
                    gb.setSelected(true)
                    gb.fileSize = sub.totalBytes
                    gb.totalSize = sub.totalBytes
                    gb.fileCount = sub.fileCount
                    // Only JunkItem sub-items carry extra, level and the icon name onto the child.
                    if (sub is JunkItem) {
                        gb.extra = sub.extra
                        gb.level = sub.level
                        gb.pkg = sub.iconName
                    }
                    val files = ArrayList<String>()
                    val trashItems = sub.trashItems
                    if (!trashItems.isEmpty()) {
                        for (c in trashItems) {
                            val path = c.path
                            files.add(path)
                            markCached(path)
                        }
                    }
                    gb.files = files
                    datas.add(gb)
                }
            }
            group.children = datas
            group.count = 3
            garbageGroups.add(group)
        }
    } catch (e: Exception) {
        e.message
    }

    // For example, with a 2000 ms minimum and 600 ms spent, the code sleeps about 1400 ms. The
    // delay is recomputed from the current clock.
    val elapsed = System.currentTimeMillis() - scanStart
    if (elapsed < minDurationMillis) {
        delay(minDurationMillis - (System.currentTimeMillis() - scanStart))
    }

    withContext(Dispatchers.Main) {
        RefreshActivityContinuation().run()
    }
}
