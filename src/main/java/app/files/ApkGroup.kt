package app.files

/** The APK files of a junk scan and their total size. */
open class ApkGroup : ItemStore() {
    val apks: ArrayList<ApkInfo> = ArrayList()
    var apkSize: Long = 0L

    fun add(apk: ApkInfo) {
        apks.add(apk)
        apkSize += apk.size
    }
}
