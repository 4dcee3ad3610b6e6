/*
 * Keeps a list of JunkFile entries with a running byte total. addApk appends a file and adds its
 * size, and removeApksByPath drops matching entries and subtracts their sizes, so totalSize stays
 * equal to the sum of the sizes in the list.
 */
package app.files

import android.text.TextUtils

class ApkList : ItemStore() {
    var apks: ArrayList<JunkFile>? = null
    var totalSize: Long = 0

    fun addApk(apkInfo: JunkFile) {
        // Zero-byte files are skipped, so the list is created only once a nonzero file arrives.
        if (apkInfo.size == 0L) {
            return
        }
        if (apks == null) {
            apks = ArrayList()
        }

        apks?.add(apkInfo)
        totalSize += apkInfo.size
    }

    // 根据路径移除所有匹配的apk
    fun removeApksByPath(list: List<String?>) {
        val current = apks
        if ((current == null || current.isEmpty() || list.isEmpty())) {
            return
        }
        // Each path scans the whole list, so every entry with that fileName is removed, not just
        // the first.
        for (removePath: String? in list) {
            val iterator = apks?.iterator() ?: continue
            while (iterator.hasNext()) {
                val rubbishImageBean: JunkFile = iterator.next()
                if (TextUtils.equals(removePath, rubbishImageBean.fileName)) {
                    totalSize -= rubbishImageBean.size
                    iterator.remove()
                }
            }
        }
    }
}
