package app.files

import java.io.File
import java.util.Locale

/** File name helpers of the file lists. */
object FileUtils {
    /** The extension after the last dot of the name, lower-cased; "" when there is none. */
    @JvmStatic
    fun getExtension(file: File): String = file.extension.lowercase(Locale.ROOT)

    /** The name without its last extension ("v" for "v.m3u8"). */
    @JvmStatic
    fun baseName(file: File): String = file.nameWithoutExtension
}
