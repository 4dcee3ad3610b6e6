/*
 * Turns HLS (m3u8) playlists into download entries. It fetches a playlist, decides whether it is a
 * master playlist (variant stream URIs) or a media playlist (segment URIs), and builds MediaInfo
 * objects from it. preparePlaylist and loadPlaylist use the same per-URL cache directory,
 * cacheDir/m3u8Download/<md5 hex of the playlist URL>, with the body stored as preload.m3u8. For a
 * master playlist, loadPlaylist calls parseMasterPlaylist, which uses parseAttributes to read tag
 * attributes and writes one single-variant m3u8 file per EXT-X-STREAM-INF into that directory.
 * extractThumbnail asks IconCache for a frame of a segment; startDownload hands off to
 * M3u8DownloadTask.
 */
package app.download3

import android.graphics.Bitmap
import android.net.Uri
import app.context.AppContext.getContext as context
import app.core.FlowBus
import app.core.HttpClient
import app.core.IconCache
import app.core.UrlUtils
import app.core.scope
import app.core3.DownloadTask
import app.core3.PlaylistLoadingEvent
import app.core4.BookmarkRecord
import app.core4.DownloadFile
import app.locale.LocaleHelper
import app.video.MediaInfo
import app.ellerio.DownloadCallback
import app.video.VideoDetector
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.FileUtils
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.util.Locale
import java.util.UUID
import app.util.MiscHelpers
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds no fields; the state it relies on is on disk under the cache directory and in the
 * VideoDetector and IconCache maps.
 */
object M3u8Utils {

    /**
     * Takes a frame from the segment at index size*30/100 of the segment list, e.g. 10 segments
     * give index 3 and 1 segment gives index 0. Returns null when no line has a .ts, .vtt, .m4s or
     * .mp4 name.
     */
    fun extractThumbnail(m3u8Url: String, m3u8: String): Bitmap? {
        var thumb: Bitmap? = null
        // This temp folder is shared by all playlists. An init segment gets a file named from the
        // MD5 hex of its URI, so the same URI reuses the same file name.
        val tempFolder = "${context().cacheDir.absolutePath}${File.separator}m3u8Download${File.separator}tempMp4"

        File(tempFolder).let { folder ->
            if (!folder.exists()) {
                folder.mkdirs()
            }
        }

        // If any CRLF is present the text is split on CRLF only; otherwise it is split on LF.
        val array = if (m3u8.indexOf("\r\n") == -1) {
            m3u8.split("\n")
        } else {
            m3u8.split("\r\n")
        }
        val list = arrayListOf<String>()
        var tempFileM4s: File? = null
        array.forEach {

            // Tag and blank lines are never segments. The only tag acted on is EXT-X-MAP, which
            // names the fMP4 initialization segment.
            if (it.startsWith("#") || it.isEmpty()) {
                if (it.startsWith("#EXT-X-MAP")) {
                    // The attribute list is split on every comma. For example,
                    // URI="init.mp4",BYTERANGE="720@0" gives the item URI="init.mp4", which
                    // becomes init.mp4 once the prefix and quotes are removed.
                    it.replace("#EXT-X-MAP:", "").split(",").let { maps ->
                        if (maps.isNotEmpty()) {
                            for (str in maps) {
                                // The key match ignores case. The break below means only the first
                                // URI item is used.
                                if (str.startsWith("URI", true)) {
                                    val m4sURI = str.replace("URI=", "", true).replace("\"", "")
                                    val tempM4sFile = File(tempFolder, MiscHelpers.md5Hex(m4sURI) + ".mp4")
                                    // Remembered so that a later .m4s pick can reuse this file
                                    // instead of a remote frame read.
                                    tempFileM4s = tempM4sFile
                                    HttpClient.downloadTo(tempM4sFile, UrlUtils.resolveUrl(m3u8Url, m4sURI), false)
                                    break
                                }
                            }
                        }
                    }
                }

                return@forEach
            }
            // The extension test runs on the lowercased result of UrlUtils.stripUrlSuffix, so
            // SEG1.TS matches as well as seg1.ts.
            val realFileName = UrlUtils.stripUrlSuffix(it).lowercase(Locale.getDefault())
            if (realFileName.endsWith(".ts") ||
                realFileName.endsWith(".vtt") ||
                realFileName.endsWith(".m4s") ||
                realFileName.endsWith(".mp4")
            ) {
                // Absolute URLs are kept as they are; relative ones are resolved against the
                // playlist URL.
                if (UrlUtils.isValidUrl(it)) {
                    list.add(it)
                } else {
                    list.add(UrlUtils.resolveUrl(m3u8Url, it))
                }
            }
        }
        if (list.isNotEmpty()) {
            val index = (list.size * 30) / 100
            // Request headers stored as JSON per playlist URL. They are only passed to the remote
            // frame read below.
            val header = VideoDetector.playlistJsons[m3u8Url]
            var map: MutableMap<String, String>? = null
            if (header != null) {
                map = GsonUtils.getGson().fromJson(header, object : TypeToken<Map<String, String?>?>() {}.type)
            }
            // This is a substring test on the whole URL, not just the extension. The .m4s path
            // applies only when an EXT-X-MAP init file was fetched.
            if (list[index].contains("m4s") && tempFileM4s != null) {
                val tempFile = tempFileM4s!!

                // The segment is downloaded into the file that held the init segment. A frame is
                // read from disk, and the file is deleted afterwards.
                HttpClient.downloadTo(tempFile, UrlUtils.resolveUrl(m3u8Url, list[index]), true)
                thumb = IconCache.loadVideoFrame(tempFile.absolutePath, null)
                tempFile.delete()
            } else {
                // In every other case the frame is read straight from the resolved segment URL,
                // with the stored headers if any.
                thumb = IconCache.loadVideoFrame(UrlUtils.resolveUrl(m3u8Url, list[index]), map)
            }

        }

        return thumb
    }

    /**
     * Splits a tag's attribute list (the text after the colon) into KEY to VALUE entries and
     * removes all double quotes from values. Commas inside quotes stay part of the value. For
     * example, BANDWIDTH=800000,CODECS="avc1.4d401f,mp4a.40.2" gives BANDWIDTH to 800000 and
     * CODECS to avc1.4d401f,mp4a.40.2.
     */
    private fun parseAttributes(m3u8Line: String): HashMap<String, String> {
        val items = m3u8Line.indexOf(",").let { index ->
            val values = arrayListOf<String>()
            if (index == -1) {
                values.add(m3u8Line)
            } else {
                var pos = index
                var mark = m3u8Line.indexOf("\"")
                var start = 0
                do {
                    // a quoted value may contain commas, so look for the comma after the closing quote
                    if (mark != -1 && mark < pos) {
                        mark = m3u8Line.indexOf("\"", mark + 1)
                        if (mark != -1) {
                            pos = m3u8Line.indexOf(",", mark)
                        }
                    }

                    // No separating comma is left, so the rest of the line is the last item.
                    if (pos == -1) {
                        values.add(m3u8Line.substring(start, m3u8Line.length))
                    } else {
                        values.add(m3u8Line.substring(start, pos))
                        start = pos + 1
                        mark = m3u8Line.indexOf("\"", start)
                        pos = m3u8Line.indexOf(",", start)
                    }
                } while (pos != -1)
                // Adds the tail after the last separating comma. If the loop already added it, the
                // same key is simply written again at the put below.
                values.add(m3u8Line.substring(start, m3u8Line.length))
            }
            values
        }
        val maps = hashMapOf<String, String>()
        items.forEach {
            // Each item must contain '=', or value[1] throws IndexOutOfBoundsException. When a key
            // repeats, the last value wins.
            val value = it.split("=", limit = 2)
            maps[value[0]] = value[1].replace("\"", "")
        }
        return maps
    }

    /**
     * Returns dir/name.m3u8 only if its canonical parent is exactly the canonical dir. For
     * example, "720p" gives dir/720p.m3u8, while "a/b" or "../x" give null, and the caller then
     * picks another name.
     */
    private fun playlistFile(dir: String, name: String): File? {
        val f = File("${dir}${File.separator}${name}.m3u8")
        val base = File(dir).canonicalFile
        return if (f.canonicalFile.parentFile == base) f else null
    }

    /**
     * Launches on the shared scope and returns at once. Whatever M3u8DownloadTask does runs inside
     * that coroutine.
     */
    fun startDownload(downloadFileBean: DownloadFile, m3u8File: BookmarkRecord) {
        scope.launch {
            M3u8DownloadTask(downloadFileBean, m3u8File)
        }
    }


    /**
     * 预先加载m3u8资源文件
     */
    suspend fun preparePlaylist(m3u8Url: String, header: String, callback: suspend (Boolean) -> Unit) {
        // Same directory layout as loadPlaylist and parseMasterPlaylist, keyed by the MD5 hex of
        // the URL.
        val saveDir = "${context().cacheDir.absolutePath}${File.separator}m3u8Download${File.separator}${MiscHelpers.md5Hex(m3u8Url)}"
        val saveSubDir = File(saveDir)
        if (!saveSubDir.exists()) {
            saveSubDir.mkdirs()
        }

        // The writer is opened before the request, so preload.m3u8 exists, possibly empty, on
        // every path. Each branch closes it.
        val file = File(saveSubDir.absolutePath, "preload.m3u8")
        val fileWriter = FileWriter(file)

        // 1. 读取预加载的m3u8文件
        val m3u8 = try {
            val res = HttpClient.get(m3u8Url, header)
            val m3u8Str = res.result
            // A status of 300 or above, or an empty body, counts as failure and yields null.
            if (res.code >= 300 || m3u8Str.isEmpty()) {
                withContext(Dispatchers.Main) {
                    ShowToastFunction(null).invokeSuspend(Unit)
                }
                fileWriter.close()
                null
            } else if (m3u8Str.isEmpty()) {
                withContext(Dispatchers.Main) {
                    ReadPlaylistTask()
                }
                fileWriter.close()
                null
            } else {
                fileWriter.write(m3u8Str)
                fileWriter.close()
                m3u8Str
            }
        } catch (e: Exception) {
            // Any exception from the request also yields null, after the main-thread call.
            withContext(Dispatchers.Main) {
                PreloadErrorTask()
            }
            fileWriter.close()
            null
        }

        // 2. 判断是否为m3u8主文件
        if (m3u8 != null) {
            // The playlist counts as a master only if no line looks like a segment and more than
            // one non-tag line remains. For example, low/index.m3u8 plus high/index.m3u8 gives
            // true, while a single variant URI or any .ts line gives false.
            val array = if (m3u8.indexOf("\r\n") == -1) {
                m3u8.split("\n")
            } else {
                m3u8.split("\r\n")
            }
            val list = arrayListOf<String>()
            var find = false
            array.forEach {
                if (it.startsWith("#") || it.isEmpty()) {
                    return@forEach
                }
                if (UrlUtils.stripUrlSuffix(it).lowercase(Locale.getDefault()).let { fName ->
                        fName.endsWith(".ts") || fName.endsWith(".vtt") || fName.endsWith(".m4s") || fName.endsWith(".mp4")
                    }) {
                    find = true
                    return@forEach
                }
                list.add(it)
            }
            // The loop only skips lines after a segment is seen, so find, once true, stays true.
            if (!find && list.size > 1) {
                callback(true)
            } else {
                callback(false)
            }
        } else {
            callback(false)
        }

        // Deletes the whole per-URL directory after the callback returns, so the preload file
        // exists while the callback runs.
        FileUtils.delete(file.parent)
    }

    /**
     * 加载预加载下来的m3u8文件;
     *
     * @param m3u8Url        接口请求地址
     * @param anotherUrl     保存的文件名
     * @param videoDetector  VideoDetector element
     * @param callbackEvent  是否发送事件：DownloadTask
     */
    suspend fun loadPlaylist(m3u8Url: String,
                             anotherUrl: String,
                             videoDetector: DownloadCallback,
                             callbackEvent: Boolean): ArrayList<MediaInfo> {

        // The loading event is emitted before any network or file work.
        if (callbackEvent) {
            FlowBus.emitToFlow(PlaylistLoadingEvent::class.java.name, PlaylistLoadingEvent(videoDetector))
        }
        // Same directory that preparePlaylist and parseMasterPlaylist use for this URL.
        val saveDir = context().cacheDir.absolutePath + File.separator + "m3u8Download" + File.separator + MiscHelpers.md5Hex(m3u8Url)
        // The referer stored for this URL is the header string for every request made here.
        val referer = VideoDetector.referers[m3u8Url]
        val multiPath = DownloadHelper.downloadDir + File.separator

        val multiFile = File(multiPath, anotherUrl)
        // multiName comes from anotherUrl's base name and extension via UrlUtils.uniqueFileName.
        // It is the name sent in each DownloadTask event and stored in each MediaInfo.referer.
        val multiName = UrlUtils.uniqueFileName(multiPath, multiFile.nameWithoutExtension, multiFile.extension)
        val saveSubDir = File(saveDir)
        if (!saveSubDir.exists()) {
            saveSubDir.mkdirs()
        }

        // 1. 预先的单功能列表策略(先复用缓存,没有则请求)
        val file = File(saveSubDir.absolutePath, "preload.m3u8")
        // A non-empty cached preload.m3u8 is used without any network request.
        val m3u8 = (if (file.exists()) {
            FileReader(file).use { it.readText() }
        } else {
            ""
        }).let { m3u8Str ->
            if (m3u8Str.isNotEmpty()) {
                m3u8Str
            } else {
                // A missing or empty cache file is recreated and filled from the network.
                file.delete()
                val fileWriter = FileWriter(file)

                try {
                    val res = HttpClient.get(m3u8Url, referer)
                    // Only a status below 300 with a non-empty body is written to the cache.
                    if (res.code < 300 && res.result.isNotEmpty()) {
                        if (res.result.isEmpty()) {
                            withContext(Dispatchers.Main) {
                                EmptyPlaylistTask()
                            }
                            fileWriter.close()
                            ""
                        } else {
                            fileWriter.write(res.result)
                            fileWriter.close()
                            res.result
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            FetchFallbackTask()
                        }
                        fileWriter.close()
                        ""
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        HandleLoadErrorTask()
                    }
                    fileWriter.close()
                    ""
                }
            }
        }
        // An empty playlist ends here with an empty list. The error DownloadTask is emitted only
        // when callbackEvent is set.
        if (m3u8.isEmpty()) {
            saveSubDir.delete()
            if (!callbackEvent) {
                return arrayListOf()
            }
            FlowBus.emitToFlow(DownloadTask::class.java.name, DownloadTask(m3u8Url, videoDetector, multiName, error = true))
            return arrayListOf()
        }
        // 2. 统计整个视频的时长
        val array = if (m3u8.indexOf("\r\n") == -1) {
            m3u8.split("\n")
        } else {
            m3u8.split("\r\n")
        }
        val listFile = arrayListOf<String>()
        var isFile = false
        var duration = 0.0
        array.forEach {
            if (it.startsWith("#") || it.isEmpty()) {
                if (it.startsWith("#EXTINF:")) {
                    duration += it.replace("#EXTINF:", "").substringBefore(",").replace(Regex("[^0-9.]"), "").toDouble()
                }
                return@forEach
            }
            if (UrlUtils.stripUrlSuffix(it.lowercase(Locale.getDefault())).lowercase(Locale.getDefault())
                    .let { fName ->
                        fName.endsWith(".ts") || fName.endsWith(".vtt") || fName.endsWith(".m4s") || fName.endsWith(".mp4")
                    }) {
                isFile = true
                return@forEach
            }
            listFile.add(it)
        }

        // 3. 加载文档流或者解析媒体流
        val taskList = arrayListOf<MediaInfo>()
        // A media playlist, or at most one non-tag line, becomes a single entry that points at a
        // local copy of the playlist.
        if (isFile || listFile.size <= 1) {
            // 处理资源文件
            val audioDir = context().cacheDir.absolutePath +
                    File.separator + "m3u8Download" +
                    File.separator + MiscHelpers.md5Hex(m3u8Url)
            val taskDir = File(audioDir)
            if (!taskDir.exists()) {
                if (!taskDir.mkdirs()) {
                    FlowBus.emitToFlow(DownloadTask::class.java.name, DownloadTask(m3u8Url, videoDetector, multiName, error = false))
                    return arrayListOf()
                }
            }
            // audioDir is the same path as saveDir, so the copy sits beside preload.m3u8.
            val originFile = File(audioDir, "original.m3u8")
            if (file.isDirectory) {
                FileUtils.copy(file, originFile)
            } else {
                FileUtils.copy(file, originFile)
            }
            // Fields as set here: referer holds the target file name, url the local playlist URI,
            // videoUrl the marker "m3u8", host the playlist URL, progress the total EXTINF
            // seconds, and duration is 0.
            MediaInfo().apply {
                this.referer = multiName
                url = Uri.parse("file://" + originFile.absolutePath).toString()
                mediaId = UUID.randomUUID().toString()
                videoUrl = "m3u8"
                host = m3u8Url
                val media = this
                // Without a cached icon entry, IconLoadTask is started with the playlist text.
                // Otherwise userAgent takes the cached entry.
                if (!IconCache.iconsByUrl.containsKey(m3u8Url)) {
                    scope.launch {
                        IconLoadTask(m3u8Url, Ref.ObjectRef<String>().apply { element = m3u8 }, media).invoke(this)
                    }
                } else {
                    userAgent = IconCache.iconsByUrl[m3u8Url]
                }

                progress = duration
                this.duration = 0L
            }.let {
                taskList.add(it)
                if (callbackEvent) {
                    FlowBus.emitToFlow(
                        DownloadTask::class.java.name,
                        DownloadTask(m3u8Url, videoDetector, multiName, items = ArrayList<Any>(taskList))
                    )
                }
                return taskList
            }
        } else {
            // 解析出多链接地址(Master)
            val playlist = parseMasterPlaylist(
                m3u8Url,
                referer,
                m3u8
            )
            // Only the first stream that has a URL, while no icon entry is cached, has its variant
            // playlist fetched here and CoverImageTask started. Other entries copy whatever
            // iconsByUrl holds at that moment.
            var reset = false
            playlist.forEach { media ->
                MediaInfo().also {
                    media.file?.let { localFile ->
                        it.url = Uri.parse("file://" + localFile.absolutePath).toString()
                    }
                    val uuid = UUID.randomUUID().toString()
                    it.referer = multiName
                    it.mediaId = uuid
                    it.videoUrl = "m3u8"
                    it.host = m3u8Url
                    it.height = media.height ?: 0
                    it.description = media.codecs ?: ""
                    if (!reset) {
                        if (!IconCache.iconsByUrl.containsKey(m3u8Url)) {
                            media.url?.let { streamUrl ->
                                reset = true
                                // This request runs in the calling coroutine before the launch, so
                                // it delays the loop.
                                HttpClient.get(streamUrl, referer).result.let { content ->
                                    scope.launch {
                                        CoverImageTask(streamUrl, Ref.ObjectRef<String>().apply { element = content }, it, m3u8Url).invoke(this)
                                    }
                                }
                            }
                        } else
                            it.userAgent = IconCache.iconsByUrl[m3u8Url]
                    } else {
                        it.userAgent = IconCache.iconsByUrl[m3u8Url]
                    }
                    // progress gets the duration in seconds that parseMasterPlaylist measured;
                    // duration gets its estimated byte size.
                    it.progress = media.duration ?: 0.0
                    it.duration = media.size ?: 0L
                }.let { mediaObj ->
                    taskList.add(mediaObj)
                }
            }

            // Without callbackEvent the list is returned with no event; otherwise the same list is
            // also emitted in a DownloadTask.
            if (!callbackEvent) {
                return taskList
            }
            FlowBus.emitToFlow(
                DownloadTask::class.java.name,
                DownloadTask(m3u8Url, videoDetector, multiName, items = ArrayList<Any>(taskList))
            )
        }

        return taskList

    }

    /**
     * 解析出多码率地址
     */
    @Throws(IOException::class)
    fun parseMasterPlaylist(
        m3u8Url: String,
        m3u8Header: String?,
        m3u8String: String
    ): ArrayList<StreamInfo> {
        // If the per-URL directory can neither be found nor created, the result is an empty list.
        val m3u8Dir = "${context().cacheDir.absolutePath}${File.separator}m3u8Download${File.separator}${MiscHelpers.md5Hex(m3u8Url)}"
        val tmpDir = File(m3u8Dir)
        if (!tmpDir.exists()) {
            if (!tmpDir.mkdirs()) {
                return arrayListOf()
            }
        }
        val array = m3u8String.split(if (!m3u8String.contains("\r\n")) "\n" else "\r\n")
        val subtitles = hashMapOf<String, String?>()
        val audios = hashMapOf<String, String?>()
        val list = arrayListOf<StreamInfo>()
        // buf collects the lines that belong to no variant, such as #EXTM3U or #EXT-X-VERSION.
        // They become the header of every per-variant file. len is the duration measured from one
        // variant, index numbers unnamed variants, and downloadLen stops variant fetching after
        // the first attempt.
        val buf = StringBuilder()
        var stream: StreamInfo? = null
        var hasStream = false
        var len = 0.0
        var index = 0
        var downloadLen = false
        // 先收集音轨和字幕
        for (line in array) {
            // First pass. For each audio GROUP-ID the first rendition is kept, and a later one
            // replaces it only if AUTOSELECT=YES. A relative URI is rewritten to its absolute form
            // only in the line that was stored.
            if (line.startsWith("#EXT-X-MEDIA")) {
                if (line.contains("TYPE=AUDIO")) {
                    val s = line.replace("#EXT-X-MEDIA:", "")
                    val attributes = parseAttributes(s)
                    val groupId = attributes["GROUP-ID"] ?: ""
                    if (!groupId.isNullOrEmpty()) {
                        if (audios.containsKey(groupId)) {
                            if ((attributes["AUTOSELECT"] ?: "") == "YES") {
                                audios[groupId] = line
                            }
                        } else {
                            audios[groupId] = line
                        }
                        val uri = attributes["URI"] ?: ""
                        if (uri.isNotEmpty() && !UrlUtils.isValidUrl(uri) && audios[groupId] == line) {
                            audios[groupId] = line.replace(uri, UrlUtils.resolveUrl(m3u8Url, uri))
                        }
                    }
                } else if (line.contains("TYPE=SUBTITLES")) {
                    // For subtitles, the first rendition of a group is always accepted. A later
                    // one overwrites it only when its LANGUAGE is contained in the saved app
                    // language (ignoring case), e.g. "zh" in "zh-CN", or is "en". A rendition
                    // without a URI is never stored.
                    val s = line.replace("#EXT-X-MEDIA:", "")
                    val attributes = parseAttributes(s)
                    val groupId = attributes["GROUP-ID"] ?: ""
                    if (groupId.isNotEmpty()) {
                        val isCurLanguage = if (subtitles.containsKey(groupId)) {
                            val language = attributes["LANGUAGE"] ?: ""
                            if (language.isNotEmpty()) {
                                LocaleHelper.getSavedLanguage().contains(language, true)
                                        || language.equals("en", true)
                            } else {
                                false
                            }
                        } else true
                        if (isCurLanguage) {
                            val uri = attributes["URI"] ?: ""
                            if (uri.isNotEmpty()) {
                                if (!UrlUtils.isValidUrl(uri)) {
                                    subtitles[groupId] =
                                        line.replace(uri, UrlUtils.resolveUrl(m3u8Url, uri))
                                } else {
                                    subtitles[groupId] = line
                                }
                            }
                        }
                    }
                }
            }
        }
        // Second pass. Media and I-frame tags were handled above or are ignored, so they never
        // reach buf or a stream.
        for (line in array) {
            if (line.startsWith("#EXT-X-MEDIA") || line.startsWith("#EXT-X-I-FRAME-STREAM-INF")) {
                continue
            }
            // Each STREAM-INF starts a StreamInfo that is added to the list at once. The next line
            // that is not skipped is taken as its URI.
            if (line.startsWith("#EXT-X-STREAM-INF")) {
                stream = StreamInfo()
                val s = line.replace("#EXT-X-STREAM-INF:", "")
                val attributes = parseAttributes(s)
                val name = attributes["NAME"] ?: ""
                // A NAME such as "720p" gives height 720 and the file 720p.m3u8. A NAME not ending
                // in p is ignored.
                if (name.isNotEmpty() && name.endsWith("p", true)) {
                    stream.height =
                        name.lowercase(Locale.getDefault()).replace("p", "").toInt()
                    stream.file = playlistFile(m3u8Dir, name)
                }
                // RESOLUTION "1280x720" gives the name "720P", height 720 and the file 720P.m3u8.
                // A value without "x" is used as the file name unchanged.
                if (stream.file == null && attributes.containsKey("RESOLUTION")) {
                    var resolution = attributes["RESOLUTION"]
                    if (resolution != null) {
                        if (resolution.indexOf("x") != -1) {
                            val resolutions = resolution.split("x")
                            if (resolutions.size > 1) {
                                resolution = "${resolutions[1]}P"
                                stream.height = resolutions[1].toInt()
                            }
                        }
                        stream.file = playlistFile(m3u8Dir, resolution)
                    }
                }
                // The fallback files are named 0.m3u8, 1.m3u8 and so on. Height is set after the
                // increment, so 0.m3u8 gets height 1.
                if (stream.file == null) {
                    val fileName = index.toString()
                    index++
                    stream.height = index
                    stream.file = File("${m3u8Dir}${File.separator}${fileName}.m3u8")
                }
                // AVERAGE-BANDWIDTH is preferred over BANDWIDTH; both are bits per second and
                // default to 0. A non-numeric value throws NumberFormatException.
                val avgBandWidth = attributes["AVERAGE-BANDWIDTH"] ?: attributes["BANDWIDTH"] ?: "0"
                stream.bandwidth = avgBandWidth.toLong()
                // Group names look up the lines gathered in the first pass; an unknown group gives
                // null.
                val subtitleGroup = attributes["SUBTITLES"]
                if (subtitleGroup != null) {
                    stream.subtitle = subtitles[subtitleGroup]
                }
                val audioGroup = attributes["AUDIO"]
                if (audioGroup != null) {
                    stream.audio = audios[audioGroup]
                }
                stream.streamInf = line
                val codecs = attributes["CODECS"]
                if (codecs != null) {
                    stream.codecs = codecs
                }
                hasStream = true
                list.add(stream)
            } else if (hasStream && stream != null) {
                var streamUrl = line
                if (!UrlUtils.isValidUrl(streamUrl)) {
                    streamUrl = UrlUtils.resolveUrl(m3u8Url, streamUrl)
                }
                stream.url = streamUrl
                // Only the first variant reached is fetched to sum its EXTINF seconds. A failed
                // status or an exception also ends fetching for all later variants.
                if (!downloadLen) {
                    try {
                        val res = HttpClient.get(streamUrl, m3u8Header)
                        if (res.code >= 300) {
                            downloadLen = true
                            hasStream = false
                            continue
                        }
                        val lines = if (res.result.indexOf("\r\n") == -1) res.result.split("\n") else res.result.split("\r\n")
                        lines.forEach {
                            if (it.startsWith("#EXTINF:")) {
                                len += it.replace("#EXTINF:", "").substringBefore(",").replace(Regex("[^0-9.]"), "").toDouble()
                            }
                        }
                        stream.duration = len
                        downloadLen = true
                    } catch (e: Exception) {
                        downloadLen = true
                    }
                }
                // Clearing the flag makes later lines go to buf until the next STREAM-INF.
                hasStream = false
            } else {
                try {
                    // Blank lines are left out of the shared header.
                    if (line != "\n" && line != "\n\r" && line.isNotEmpty()) {
                        buf.append(line).append("\n")
                    }
                } catch (_: Throwable) {
                }
            }

        }
        // 写入原始m3u8文件
        list.forEach {
            // A file is written only if it does not exist, so files from an earlier call are kept.
            // The content is the header lines, then the subtitle and audio lines, then STREAM-INF
            // and the URI, which makes a master playlist with one variant.
            val f = it.file
            if (f != null && !f.exists()) {
                val fileWriter = FileWriter(f)
                fileWriter.append(buf)
                fileWriter.append('\n')
                if (it.subtitle != null) {
                    fileWriter.append(it.subtitle)
                    fileWriter.append('\n')
                }
                if (it.audio != null) {
                    fileWriter.append(it.audio)
                    fileWriter.append('\n')
                }

                fileWriter.append(it.streamInf)
                fileWriter.append('\n')
                fileWriter.append(it.url)
                fileWriter.append('\n')
                fileWriter.close()
            }
            // Every stream gets the same len. Size is bandwidth*len/8 bytes; for example, 2000000
            // bps over 600 s gives 150000000 bytes.
            it.duration = len
            it.size = (((it.bandwidth ?: 0L) * len) / 8).toLong()
        }
        return list
    }


}
