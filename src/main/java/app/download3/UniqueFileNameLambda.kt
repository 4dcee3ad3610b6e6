/*
 * Returns a name that no existing file in the download directory uses, adding a counter before the
 * last extension when the name is taken.
 */
package app.download3

import app.core.UrlUtils
import app.video.VideoDetector
import java.io.File
import java.net.URLDecoder

class UniqueFileNameLambda(private val name: String, private val path: String) {
    suspend operator fun invoke(): String {
        // An empty name falls back to the stripped path, and then to NoName.
        var fileName = name.ifEmpty { UrlUtils.stripUrlSuffix(path) }
        if (fileName.isEmpty()) fileName = "NoName"

        var i = ""
        // A known referer only adds a trailing separator to the directory path.
        if(VideoDetector.referers[path] != null) {
            i += File.separator
        }
        var file = File(FileOperations.downloadDir + i)

        if (!file.exists()) {
            file.mkdirs()
        } else {
            // A plain file at the directory path is deleted so the directory can be created.
            if (!file.isDirectory) {
                file.delete()
                file.mkdirs()
            }
        }
        // For a taken "a.b.mp4", n=0 rebuilds "a.b.mp4" and n=1 gives "a.b(1).mp4". For "clip",
        // n=1 gives "clip(1)".
        if(File(file, fileName).exists()) {
            var n = 0
            while (true) {
                val arrs = fileName.split(".")
                val sb = StringBuffer()
                for ((ix, str) in arrs.withIndex()) {
                    if (ix == arrs.size - 1) {
                        // a name without a dot gets the counter at its end
                        if (arrs.size == 1 && n != 0)
                            sb.append("$str($n)")
                        else
                            sb.append(str)
                    }
                    else if (ix == arrs.size - 2) {
                        if(n == 0)
                            sb.append("$str.")
                        else
                            sb.append("$str($n).")
                    }
                    else {
                        sb.append("$str.")
                    }

                }
                // Percent-encoded text is decoded; if decoding fails, the raw candidate is kept.
                val decoded = try {
                    URLDecoder.decode(sb.toString(), "UTF-8")
                } catch (e: Exception) {
                    sb.toString()
                }
                // The decoded form is used only if it still resolves inside the directory.
                val s = if (isInside(file, decoded)) decoded else sb.toString()
                if(!File(file, s).exists()) {
                    return s
                }
                n ++
            }
        } else
            return fileName
    }

    /**
     * Returns true only when the canonical target lies strictly below dir's canonical path. Names
     * that climb out with .. return false.
     */
    private fun isInside(dir: File, name: String): Boolean {
        val base = dir.canonicalFile
        val target = File(base, name).canonicalFile
        return target.path.startsWith(base.path + File.separator)
    }

}
