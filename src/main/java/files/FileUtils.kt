package files

import java.io.File

/** File helpers of the download code. */
object FileUtils {
    /** The lines of a text file (UTF-8). */
    @JvmStatic
    fun readLines(file: File): List<String> = file.readLines()
}
