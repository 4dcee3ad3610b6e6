package app.garbage.ui

// The junk list's adapter and scanning screen, under the names the files of this package use.
typealias GarbageAdapter = garbage.GarbageAdapter
typealias GarbageGroupAdapter = garbage.GarbageAdapter
typealias GroupSource = garbage.GarbageAdapter
typealias ActivityRef = garbage.ActivityRef

// A detail row's folder flag and its paths, under the names the list's click handlers use.
var com.x.secret.browser.ui.garbage.bean.TrasjChildDetails.dir: Boolean
    get() = isDir
    set(value) { isDir = value }
val com.x.secret.browser.ui.garbage.bean.TrasjChildDetails.paths: MutableList<String>?
    get() = subPaths

/** A child row's junk file (the APK it stands for), and that file's icon. */
val com.x.secret.browser.ui.garbage.bean.GarbageChild.junkFile: app.files.JunkFile?
    get() = detail
val app.files.JunkFile.icon: android.graphics.drawable.Drawable?
    get() = drawable

/** A row title taken from its junk file: the file's title, else its name. */
fun android.widget.TextView.setText(file: app.files.JunkFile?) {
    text = file?.title?.takeIf { it.isNotBlank() } ?: java.io.File(file?.fileName ?: "").name
}
