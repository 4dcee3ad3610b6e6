package util

import java.io.File

/** File-name helpers of the download code. */
object FileNames {
    /** [name] inside folder [dir], as a path ("" or null [dir] gives [name] alone). */
    @JvmStatic
    fun join(dir: String?, name: String?): String = if (dir.isNullOrEmpty()) name ?: "" else File(dir, name ?: "").path

    /** The extension of [name] without its dot ("clip.mp4" gives "mp4"; none gives ""). */
    @JvmStatic
    fun extension(name: String): String {
        val dot = name.lastIndexOf('.')
        return if (dot >= 0 && dot < name.length - 1 && name.indexOf('/', dot) < 0) name.substring(dot + 1) else ""
    }
}
