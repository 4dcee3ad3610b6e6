/*
 * Removes parcel files that match no current entry. It first collects every file in the app's
 * files directory whose name starts with "STATE.parcel". It then gathers the indices of
 * TabManager.normalTabs and deletes each collected file whose numeric suffix is not among them.
 */
package app.background

import com.x.secret.browser.app.BaseApplication
import java.io.File

class PruneParcelFiles {
    fun run() {
        val filesDir = BaseApplication.Companion.appContext.filesDir
        if (filesDir.exists()) {
            val files = filesDir.listFiles()
            var parcelFiles: ArrayList<File>? = null
            if (files != null) {
                parcelFiles = ArrayList<File>()
                for (file in files) {
                    val name = file.name
                    val isParcel = name.startsWith("STATE.parcel")
                    if (isParcel) {
                        parcelFiles.add(file)
                    }
                }
            }
            if (parcelFiles != null) {
                val indices = HashSet<Int>()
                val tabs = ArrayList<StateEntry>(TabManager.normalTabs)
                for (parcel in tabs) {
                    indices.add(parcel.index)
                }
                for (file in parcelFiles) {
                    val name = file.name
                    // Stripping the prefix leaves the index, so STATE.parcel12 yields 12; a suffix
                    // that is not an integer makes toInt throw and stops the prune.
                    val index =
                        name.replace("STATE.parcel", "").toInt()
                    if (file.exists() && !indices.contains(index)) {
                        file.delete()
                    }
                }
            }
        }
    }
}
