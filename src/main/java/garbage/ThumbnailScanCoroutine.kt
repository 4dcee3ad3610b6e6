/*
 * Measures the hidden thumbnail cache under DCIM/.thumbnails on external storage and, when it
 * holds any bytes, adds it as a single-child group to CleanerState.groups. A JunkSelection is
 * stored in thumbnailSelection on every run, but its selected item is filled only when the
 * permission is granted and the folder exists. The size update runs on the main thread before the
 * group is built.
 */
package garbage

import android.graphics.Bitmap
import android.os.Environment
import android.text.TextUtils
import com.hjq.permissions.XXPermissions
import com.x.secret.browser.ui.garbage.bean.GarbageChild
import com.x.secret.browser.ui.garbage.bean.GarbageGroup
import app.files.JunkSelection
import app.files.TrashItem
import app.context.AppContext
import java.io.File
import java.util.ArrayList
import java.util.Stack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.scanThumbnails() {
    val selection = JunkSelection()
    if (XXPermissions.isGranted(AppContext.get(), "android.permission.MANAGE_EXTERNAL_STORAGE")) {
        // The literal text null is treated like an empty path, and storage that is not mounted
        // leaves the stored value as it is, even if it is empty.
        val externalPath = CleanerState.externalPath
        // Resolve the external storage root once, when it is not known yet
        if ((TextUtils.isEmpty(externalPath) || externalPath.equals("null", false))
            && "mounted" == Environment.getExternalStorageState()
        ) {
            val applicationContext = AppContext.get().applicationContext
            if (applicationContext != null) {
                val externalFilesDir = applicationContext.getExternalFilesDir(null)
                // DCIM/.thumbnails sits at the storage root, not under the app-specific files dir.
                CleanerState.externalPath = Environment.getExternalStorageDirectory().toString()
            } else {
                CleanerState.externalPath = Environment.getExternalStorageDirectory().toString()
            }
        }
        StringBuilder().append(
            CleanerState.externalPath
        ).append("/DCIM/.thumbnails").toString().let {
            if (File(it).exists()) {
                val item = TrashItem()
                item.path = it
                val file = File(it)
                var size: Long = 0
                if (file.exists()) {
                    // Walks the tree with an explicit stack instead of recursion and sums only
                    // file lengths; a folder whose listFiles returns null adds nothing.
                    val stack = Stack<File>()
                    stack.add(file)
                    while (stack.size > 0) {
                        val pop = stack.pop()
                        if (pop.isDirectory) {
                            val listFiles = pop.listFiles()
                            if (listFiles != null) {
                                for (file3 in listFiles) {
                                    stack.push(file3)
                                }
                            }
                        } else {
                            // A failure reading one file's length counts that file as zero, and
                            // the walk goes on.
                            size += try {
                                pop.length()
                            } catch (e: Throwable) {
                                e.printStackTrace()
                                0L
                            }
                        }
                    }
                }
                item.size = size
                // selected stays unset when the folder is missing, so the size read below falls
                // back to 0 and no group is added.
                selection.selected = item
            }
        }
    }
    CleanerState.thumbnailSelection = selection
    withContext(Dispatchers.Main) {
        updateSize()
    }
    val thumbnailSize = CleanerState.thumbnailSelection?.selected?.size ?: 0L
    if (thumbnailSize > 0L) {
        val applicationContext = AppContext.appContext()
        val arrayList = ArrayList<GarbageChild>()
        val group = GarbageGroup()
        val groupSize = CleanerState.thumbnailSelection?.selected?.size ?: 0L
        group.firstSize = groupSize
        group.totalSize = groupSize
        group.title = applicationContext.getString(2131821466)
        group.hasSelected = false
        group.isSelected = true
        val child = GarbageChild()
        child.desc = applicationContext.getString(2131821471)
        child.isSelected = true
        // The icon is stored as PNG bytes at quality 100; the !! makes this throw if the drawable
        // cannot be loaded.
        child.iconBytes =
            com.blankj.utilcode.util.ImageUtils.bitmap2Bytes(com.blankj.utilcode.util.ImageUtils.drawable2Bitmap(androidx.core.content.ContextCompat.getDrawable(applicationContext, 2131231937)!!), Bitmap.CompressFormat.PNG, 100)
        child.fileSize = CleanerState.thumbnailSelection?.selected?.size ?: 0L
        child.totalSize = child.fileSize
        child.fileCount = 7
        child.title = CleanerState.thumbnailSelection?.selected?.path
        arrayList.add(child)
        // The thumbnail folder path is registered with addCachedPath, as the system scan does for
        // each of its items.
        val str = CleanerState.thumbnailSelection?.selected?.path ?: ""
        CleanerState.addCachedPath(str)
        group.children = arrayList
        group.count = 7
        CleanerState.groups.add(group)
    }
}
