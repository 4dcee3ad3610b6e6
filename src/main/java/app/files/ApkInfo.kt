package app.files

import android.graphics.drawable.Drawable

/**
 * An APK file the junk scan found: what its archive declares and where it lies. Two are equal
 * when every field but the icon is (a file found twice counts once).
 */
data class ApkInfo(
    var packageName: String? = null,
    var label: String? = null,
    var versionName: String? = null,
    var versionCode: Long = 0L,
    /** Whether an app with the same package is installed and enabled. */
    var isInstalled: Boolean = false,
    var title: String? = null,
    var path: String = "",
    var size: Long = 0L,
    var lastModified: Long = 0L,
    var mimeType: String = "",
) {
    var icon: Drawable? = null
}
