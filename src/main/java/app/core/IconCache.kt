/*
 * Keeps process-wide icon caches: maps from URL or host to cached pictures, a folder of PNG files
 * named by URL hash, and helpers to write bitmaps and read video frames. cacheIcon builds the path
 * the same way getIconPath does, writes through saveBitmap only when the file is absent, then
 * inserts a database record, stores the file URI in iconUris and launches a follow-up block.
 * findEntry reads iconEntries by matching the request's host against its keys. The companion maps
 * are shared mutable state, reached under several alias names.
 */
package app.core

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.text.TextUtils
import app.context.AppContext
import app.core4.ItemRecord
import app.storage.StoragePaths
import com.x.secret.browser.db.BrowserDB
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Abstract with a private constructor, so it is never instantiated and only the companion members
 * are used.
 */
abstract class IconCache private constructor() {

    companion object {

        @JvmField
        val iconUris = HashMap<String, String>()
        @JvmField
        val iconEntries = HashMap<String, ItemRecord>()
        @JvmField
        val iconItems = ArrayList<Any>()

        /** The same collections under the names the icon-list loader uses. */
        val entriesByHost: HashMap<String, ItemRecord>
            get() = iconEntries
        val pendingDownloads: ArrayList<Any>
            get() = iconItems

        /** iconUris under the names the video parsers and the file lists use (page, video or folder -> its picture). */
        val iconsByUrl: HashMap<String, String>
            get() = iconUris
        /**
         * The aliases return the same map instance as iconUris, not a copy, so a put through any
         * one name shows through all the others.
         */
        val thumbnails: HashMap<String, String>
            get() = iconUris
        val cache: HashMap<String, String>
            get() = iconUris

        @JvmField
        val iconDirectory: String

        /**
         * This runs once, on first access to any companion member, and reads the context at that
         * moment; without an external folder, the path becomes APP_DATA_PATH/icon.
         */
        init {
            val context = AppContext.getContext()
            val path = context.getExternalFilesDir("icon")?.absolutePath
            iconDirectory = path ?: (StoragePaths.APP_DATA_PATH + File.separator + "icon")
        }

        /**
         * Returns the path of the icon cached for the given URL.
         * Falls back to the app data root when no external icon folder is available.
         */
        @JvmStatic
        fun getIconPath(url: String?): String {
            // A null URL hashes to 0 and maps to 0.png, while "a" hashes to 97 and gives 97.png.
            // Unlike iconDirectory, the fallback here is the data root with no icon subfolder.
            val hashCode = url?.hashCode() ?: 0
            val fileName = "${hashCode}.png"
            val directory = AppContext.getContext().getExternalFilesDir("icon")?.absolutePath
            return (directory ?: StoragePaths.APP_DATA_PATH) + File.separator + fileName
        }

        /**
         * Finds the cached icon entry matching the given URL by domain pattern.
         */
        @JvmStatic
        fun findEntry(url: String): ItemRecord? {
            val normalized = if (url.startsWith("https://") || url.startsWith("http://")) url else "http://${url}"
            val host = UrlUtils.getHost2(normalized).lowercase()
            if (host.isEmpty()) {
                return null
            }

            // The first key in HashMap iteration order that matches either way wins; with no
            // match, the lookup below uses null and returns null.
            var closest: String? = null
            for (existingKey in iconEntries.keys) {
                val escapedKey = Regex.escape(existingKey)
                val escapedTitle = Regex.escape(host)
                val pattern = "(^${escapedKey})|([^a-zA-Z0-9]+${escapedKey})"
                val reversePattern = "(^${escapedTitle})|([^a-zA-Z0-9]+${escapedTitle})"

                val containsTitle = Regex(pattern, setOf(RegexOption.IGNORE_CASE)).containsMatchIn(host)
                val matches = containsTitle || Regex(reversePattern, setOf(RegexOption.IGNORE_CASE)).containsMatchIn(existingKey)

                if (matches) {
                    closest = existingKey
                    break
                }
            }

            return iconEntries[closest]
        }

        /**
         * Caches an icon bitmap to disk and, when it is stored, records it in the database.
         * Returns the file URI string.
         */
        @JvmStatic
        fun cacheIcon(icon: Bitmap, url: String): String {
            val hashCode = url.hashCode()
            val fileName = "${hashCode}.png"
            val directory = AppContext.getContext().getExternalFilesDir("icon")?.absolutePath
            val path = (directory ?: StoragePaths.APP_DATA_PATH) + File.separator + fileName
            val outFile = File(path)

            // An existing file counts as saved, so a new bitmap never replaces a cached icon, yet
            // a record is still inserted on each call.
            var savedSuccessfully = outFile.exists()
            if (!savedSuccessfully) {
                savedSuccessfully = saveBitmap(icon, outFile.parent, fileName)
            }

            // The URI is held in a Ref so the launched block gets the same holder; the return
            // reads the holder's current element.
            val downloadEntity = Ref.ObjectRef<String>()
            val uri = Uri.fromFile(outFile)
            val urString = uri.toString()
            downloadEntity.element = urString

            // If saving fails, nothing is recorded, but the URI of the unwritten file is still
            // returned.
            if (savedSuccessfully) {
                val dbApps = ItemRecord()
                dbApps.name = urString
                dbApps.status = 2
                dbApps.url = url
                val dao = BrowserDB.getInstance().iconDao()
                dao.insert(dbApps)
                iconUris[url] = dbApps.name
                val fn = ShareScript(url, downloadEntity, null)
                @Suppress("UNCHECKED_CAST")
                ContextCtx.launch(block = fn as suspend CoroutineScope.() -> Unit)
            }

            return downloadEntity.element
        }

        @JvmStatic
        fun saveBitmap(bitmap: Bitmap, path: String, fileName: String): Boolean {
            return if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fileName)) {
                try {
                    var destination = File(path)
                    if (!destination.exists()) {
                        destination.mkdirs()
                    }

                    destination = File(destination, fileName)
                    val out = FileOutputStream(destination)
                    val format = Bitmap.CompressFormat.PNG
                    // If compress throws, the partial file is deleted and the error goes to the
                    // outer catches, which log it and return false; use closes the stream either
                    // way.
                    val written = try {
                        out.use {
                            val compressed = bitmap.compress(format, 100, it)
                            it.flush()
                            compressed
                        }
                    } catch (error: Throwable) {
                        destination.delete()
                        throw error
                    }
                    // A false result from compress also leaves a partial file, so that file is
                    // removed.
                    if (!written) {
                        destination.delete()
                    }
                    written
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                    false
                } catch (e: IOException) {
                    e.printStackTrace()
                    false
                } catch (error: Throwable) {
                    error.printStackTrace()
                    false
                }
            } else {
                false
            }
        }

        /**
         * Extracts a representative frame from the given video source.
         */
        @JvmStatic
        fun loadVideoFrame(source: String?, headers: Map<String, String>?): Bitmap? {
            var bitmap: Bitmap? = null
            var retriever: MediaMetadataRetriever? = null
            try {
                retriever = MediaMetadataRetriever()
                // Any exception from setting the source or reading the frame is logged and yields
                // null; release runs only if the retriever was created.
                retriever.setDataSource(source, headers)
                bitmap = retriever.frameAtTime
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                retriever?.release()
            }
            return bitmap
        }
    }
}
