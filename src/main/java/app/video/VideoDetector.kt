/*
 * Finds playable media among the URLs a web page loads and keeps them, keyed by media URL, for the
 * page that is currently loading. Browser URLs are queued by enqueue and drained by one coroutine
 * job: collectVideos hands each URL to tryAddVideo, which calls fetchVideoInfo to request it, map
 * its Content-Type to an extension key through resolveMimeType and, for m3u8, load the playlist's
 * variants. Page-script JSON takes a second path, processPlaylist to handleMediaItems to
 * buildVideoInfo, which picks the largest of the offered sizes. Both paths end in registerVideo;
 * when it accepts an item, a UrlHolder event is posted on FlowBus. lock guards the queue, job,
 * blockedRules and videoInfos.
 */
package app.video

import android.content.res.Resources
import android.util.TypedValue
import app.api.ApiClient
import app.background.TabManager
import app.core.FlowBus
import app.core.HttpClient
import app.core.InMemoryCookieJar
import app.core.UrlUtils
import app.core.scope
import app.core3.UrlHolder
import app.download3.HlsDownloadTask
import app.ellerio.DownloadCallback
import app.ellerio.UrlFilter
import com.blankj.utilcode.util.GsonUtils
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.LinkedList
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

object VideoDetector {

    /**
     * Maps each extension key to substrings searched for in a lowercased content type.
     * resolveMimeType returns the first key with a matching substring, and HashMap iteration order
     * is not defined. A type only has to contain an entry, so "text/plain; charset=utf-8" matches
     * only when it carries that exact charset suffix.
     */
    private val mimeTypeExtensions =
        hashMapOf(
            "m3u8" to
                mutableListOf(
                    "application/octet-stream", "application/vnd.apple.mpegurl", "application/mpegurl",
                    "application/x-mpegurl", "audio/mpegurl", "audio/x-mpegurl", "text/plain; charset=utf-8",
                    "text/html", "m3u8"
                ),
            "mp4" to mutableListOf("video/mp4", "application/mp4", "video/h264"),
            "flv" to mutableListOf("video/x-flv"),
            "f4v" to mutableListOf("video/x-f4v"),
            "mpeg" to mutableListOf("video/vnd.mpegurl")
        )

    /**
     * 38 dp converted to pixels with the system display metrics, computed once when the object is
     * first used.
     */
    private val TARGET_SIZE_PX =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38f, Resources.getSystem().displayMetrics)

    /**
     * Zero-length array used purely as a monitor for the synchronized blocks in enqueue,
     * collectVideos, isBlocked, getVideoInfos, clearVideoInfos and registerVideo.
     */
    val lock = ByteArray(0)

    /**
     * extraNames and nameRules map a page host to a file name; assignFileName checks nameRules
     * first and falls back to extraNames.
     */
    val extraNames = hashMapOf<String, String>()
    val nameRules = hashMapOf<String, String>()

    val socialHosts = arrayListOf("facebook.com", "x.com", "twitter.com", "tiktok.com", "instagram.com")

    /**
     * Substrings tested against MediaInfo.host, which holds the full page URL, so entries that
     * include a path part can match too. Only pages matching one of these get a name from the rule
     * maps.
     */
    val videoHosts =
        arrayListOf(
            "vimeo.com", "veoh.com/watch", "dailymotion.com", "teenxy.com/videos", "spankbang.com", "spankbang.com",
            "bilibili.com/video/BV", "shesfreaky.com/video", "tnaflix.com", "hotporntube.co"
        )

    /**
     * Detected media keyed by media URL. registerVideo writes it, getVideoInfos reads a copy, and
     * clearVideoInfos empties it, all under lock.
     */
    val videoInfos: HashMap<String, MediaInfo> = HashMap<String, MediaInfo>()

    /**
     * Starts with a single DomainEntry(1); isBlocked scans it under lock.
     */
    val blockedRules = arrayListOf(DomainEntry(1))

    // Queue state
    val pendingUrls = LinkedList<PageRequest>()

    /**
     * The coroutine that drains pendingUrls. collectVideos sets it to null inside the same locked
     * block in which it finds the queue empty, so an enqueue that comes after that point sees null
     * and launches a new drain.
     */
    @JvmField
    var job: Job? = null

    /**
     * Real media URL to the JSON of the request headers it was fetched with; written only by
     * fetchVideoInfo, and only when headers were given.
     */
    val playlistJsons = hashMapOf<String, String>()

    /**
     * Media URL to the page URL it was found on.
     */
    val referers = hashMapOf<String, String>()

    val pageUrls = hashMapOf<String, String>()

    /**
     * Title and thumbnail a page script sent (JsBridge) before any video of that page was found,
     * keyed by the page URL; the page's resolver applies them to the videos it registers.
     */
    val attachedData = hashMapOf<String, MediaItem>()

    /**
     * Posts startTime and copies each returned video's url onto the entry in list whose thumbnail
     * equals the video's name. Only the first such entry per name is updated. Failures are printed
     * and leave list unchanged.
     */
    suspend fun requestStartTime(startTime: Long, list: ArrayList<MediaInfo>) {
        val service = ApiClient.service()
        val json = "{\"start_time\":$startTime}"
        // The body is built by string concatenation; because startTime is a Long it prints as a
        // bare number, giving for example {"start_time":42}.
        service.postStartTime(RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), json))
            .map { response -> response.data?.videos.orEmpty() }
            .flowOn(Dispatchers.IO)
            .catch { it.printStackTrace() }
            .collect { videos ->
                videos.forEach { item ->
                    list.find { i -> i.thumbnail == item.name }?.let { info ->
                        info.url = item.url
                    }
                }
            }
    }

    /**
     * Brings the sniffing blacklist up to date: pages of blocked domains are fetched from
     * [startTime] on, each page naming the time of the next, and added to [domains];
     * DomainListCollector makes the finished list the active rules and saves it. A failed request
     * ends the paging.
     */
    @JvmName("syncDomainList")
    suspend fun requestStartTime(startTime: Long, domains: ArrayList<DomainEntry>) {
        var time = startTime
        while (true) {
            // Reset every round, so a page that throws or never reports a later time leaves it at
            // -1 and ends the loop.
            var next = -1L
            try {
                val json = "{\"start_time\":$time}"
                ApiClient.service()
                    .postStartTime(RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), json))
                    .flowOn(Dispatchers.IO)
                    .collect(DomainListCollector(kotlinx.coroutines.flow.FlowCollector { next = it }, domains, time))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Paging example: start 0, the page reports 500, so 500 is requested next; if that
            // page reports 0, the loop stops.
            if (next <= 0L) break
            time = next
        }
    }

    suspend fun addVideoInfo(
        pageUrl: String,
        url: String,
        userAgent: String?,
        name: String?,
    ): MediaInfo? {
        // duration receives the response's Content-Length in bytes. A missing or non-numeric
        // header leaves the MediaInfo default.
        val mediaInfo = MediaInfo()
        val conn = HttpClient.request(url)
        val headers = conn.headerMap
        if (headers.containsKey("Content-Length")) {
            val arr = headers["Content-Length"]
            if (arr != null && arr.size > 0) {
                try {
                    mediaInfo.duration = arr[0].toLong()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
        }
        // The header values are turned into text with toString, and a missing header becomes
        // "null", which matches no key. An unknown type returns null after the request has already
        // been made.
        val videoUrl = resolveMimeType(url, headers["Content-Type"].toString()) ?: return null
        mediaInfo.url = url
        mediaInfo.userAgent = userAgent
        mediaInfo.host = pageUrl
        mediaInfo.mediaId = UUID.randomUUID().toString()
        mediaInfo.videoUrl = videoUrl
        // The userAgent is stored in InMemoryCookieJar.referers under the media URL.
        if (userAgent != null) {
            InMemoryCookieJar.referers[url] = userAgent
        }
        // assignFileName runs only when a name is given, and it fills referer. With no name,
        // referer keeps its default, so the playlist load below uses the URL with its suffix
        // stripped.
        if (name != null && name.isNotEmpty()) {
            mediaInfo.thumbnail = name
            assignFileName(mediaInfo, name)
        } else {
            mediaInfo.thumbnail = ""
        }
        referers[url] = pageUrl
        if (mediaInfo.videoUrl == "m3u8") {
            val ref = mediaInfo.referer ?: UrlUtils.stripUrlSuffix(url)
            val arr =
                HlsDownloadTask.downloadHelper.loadPlaylist(
                    url,
                    ref,
                    DownloadCallback.SNIFFER,
                    false,
                )
            mediaInfo.resources = arr as ArrayList<MediaInfo>
        }
        // registerVideo accepts the item only while its page host is still the one loading. The
        // event is posted only then, but mediaInfo is returned either way.
        if (registerVideo(mediaInfo, url, pageUrl)) {
            val event = UrlHolder(pageUrl, null)
            FlowBus.post(UrlHolder::class.java.name, event)
        }
        return mediaInfo
    }

    suspend fun fetchVideoInfo(
        url: String,
        pageUrl: String,
        requestHeaders: Map<*, *>?,
    ): MediaInfo? {
        val conn =
            if (requestHeaders != null) {
                HttpClient.requestWithHeaders(url, requestHeaders as Map<String, String>)
            } else {
                HttpClient.request(url)
            }
        // With at least one rule in blockedRules, an empty realUrl counts as blocked, because
        // every domain string contains "". A connection without a realUrl therefore yields null.
        val realUrl = conn.realUrl ?: ""

        if (isBlocked(realUrl)) return null

        val headers = conn.headerMap
        if (!headers.containsKey("Content-Type")) return null

        val contentType = resolveMimeType(realUrl, headers["Content-Type"].toString()) ?: return null
        val mediaInfo = MediaInfo()
        // A playlist gets progress 0 and no size. Any other type gets duration from
        // Content-Length, or 0 when that header is missing or not a number.
        if (contentType == "m3u8") {
            mediaInfo.progress = 0.0
        } else {
            var duration = 0L
            val arr = headers["Content-Length"]
            if (arr != null && arr.size > 0) {
                try {
                    duration = arr[0].toLong()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    duration = 0L
                }
            }
            mediaInfo.duration = duration
        }
        // This method does not register anything; tryAddVideo names, checks and registers the
        // result.
        mediaInfo.url = realUrl
        mediaInfo.mediaId = UUID.randomUUID().toString()
        mediaInfo.videoUrl = contentType
        mediaInfo.thumbnail = ""
        mediaInfo.host = pageUrl
        referers[realUrl] = pageUrl
        if (contentType == "m3u8") {
            val ref = mediaInfo.referer ?: UrlUtils.stripUrlSuffix(realUrl)
            val arr =
                HlsDownloadTask.downloadHelper.loadPlaylist(
                    realUrl,
                    ref,
                    DownloadCallback.SNIFFER,
                    false,
                )
            mediaInfo.resources = arr as ArrayList<MediaInfo>
        }
        if (requestHeaders != null) {
            playlistJsons[realUrl] = GsonUtils.getGson().toJson(requestHeaders)
        }
        return mediaInfo
    }

    /**
     * Adding and checking job under one lock keeps two callers from both launching a drain.
     */
    fun enqueue(url: String, pageUrl: String) {
        synchronized(lock) {
            pendingUrls.add(PageRequest(url, pageUrl))
            val current = job
            if (current == null || current.isCompleted) {
                job = scope.launch { collectVideos() }
            }
        }
    }

    /**
     * Writes the download file name into mediaInfo.referer. The name is defaultName, or, when that
     * is blank, a rule looked up for the page. It is cleaned of \ / : * ? " < > |, has newlines
     * turned into spaces, is cut to 60 characters and trimmed, then gets the extension from ext or
     * from the URL's last segment. Example: "My: clip?\nPart 2" for a URL ending in abc.mp4 gives
     * "My clip Part 2.mp4". With no name at all, the last segment itself is used, and an empty
     * result becomes NoNameVideo.
     */
    fun assignFileName(
        mediaInfo: MediaInfo,
        defaultName: String? = mediaInfo.thumbnail,
        ext: String? = null,
    ) {
        // With no url or host, nothing is written.
        val url = mediaInfo.url ?: return
        val host = mediaInfo.host ?: return
        var name: String? = defaultName
        if (name == null || name.trim() == "") {
            var resolved: String? = null
            if (host.isNotEmpty()) {
                if (videoHosts.any { host.contains(it) }) {
                    for (entry in nameRules) {
                        resolved = matchEntry(host, entry)
                        if (resolved != null) break
                    }
                    if (resolved == null) {
                        for (entry in extraNames) {
                            resolved = matchEntry(host, entry)
                            if (resolved != null) break
                        }
                    }
                }
            }
            name = resolved
        }
        val lastSegment = UrlUtils.getLastPathSegment(url)
        var resolvedExt: String? = ext ?: UrlUtils.getFileExtension(lastSegment).takeIf { it.isNotEmpty() }
        if (name != null) {
            val newName =
                name.replace("[\\\\/:*?\"<>|]".toRegex(), "")
                    .replace("\\r?\\n".toRegex(), " ")
                    .take(60)
                    .trim { it <= ' ' }
            // A name that cleans down to nothing returns here, leaving referer as it was instead
            // of falling back to NoNameVideo.
            if (newName.isEmpty()) return
            mediaInfo.referer = if (resolvedExt != null) "$newName.$resolvedExt" else newName
        } else {
            mediaInfo.referer = lastSegment
        }
        if (mediaInfo.referer.isNullOrEmpty()) {
            mediaInfo.referer = if (resolvedExt != null) "NoNameVideo.$resolvedExt" else "NoNameVideo"
        }
    }

    /**
     * Compares the page host with a rule key by exact equality. For hosts containing the one
     * listed substring, the test is reversed: the key only has to contain the host.
     */
    fun matchEntry(host: String, entry: Map.Entry<String, String>): String? {
        return if (host.contains("hotporntube.co") && entry.key.contains(host)) {
            entry.value
        } else if (entry.key == host) {
            entry.value
        } else {
            null
        }
    }

    fun isBlocked(url: String): Boolean {
        synchronized(lock) {
            for (index in blockedRules.indices) {
                val item = blockedRules[index]
                if (url.contains(item.getDomain().toString(), true) ||
                    item.getDomain().toString().contains(url, true)
                ) {
                    return true
                }
            }
            return false
        }
    }

    /**
     * Blocked pages are dropped before any parsing. Otherwise the JSON is parsed to an untyped Map
     * on scope, off the caller's thread.
     */
    fun processPlaylist(pageUrl: String, playlistJson: String) {
        if (UrlFilter.isBlockedUrl(pageUrl)) {
            return
        }
        scope.launch {
            handleMediaItems(pageUrl, GsonUtils.fromJson(playlistJson, Map::class.java))
        }
    }

    /**
     * Reads only the first entry of "items". Its caption, cut to 50 characters, becomes the title,
     * and its code adds a KeywordRule next to the UrlRule for the page; every built MediaInfo
     * shares this filters list.
     */
    suspend fun handleMediaItems(pageUrl: String, mediaMap: Map<*, *>?) {
        val items =
            (mediaMap?.get("items") as? List<*>)?.let { items1 ->
                items1.firstOrNull() as? Map<*, *>
            }
        val code = items?.get("code") as? String
        val pk = items?.get("pk") as? String
        val caption = (items?.get("caption") as? Map<*, *>)?.get("text") as? String
        val title = caption?.take(50)
        val filters = arrayListOf<RemoteCallback>(UrlRule(pageUrl))

        if (!code.isNullOrEmpty()) {
            filters.add(KeywordRule(code))
        }

        val carousel = items?.get("carousel_media") as? List<*>
        if (carousel != null) {
            val resources = arrayListOf<MediaInfo>()
            // Carousel entries get the title with a one-based suffix, such as "clip_1" and
            // "clip_2". Entries that build to null are skipped. If an entry builds but
            // registerVideo rejects it, the whole method returns: later entries are not handled
            // and no event is posted.
            carousel.forEachIndexed { index, item ->
                item as Map<*, *>
                val versions = item["video_versions"] as? List<*>
                val videoInfo = buildVideoInfo(pageUrl, title?.let { "${it}_${index + 1}" }, filters, item)
                if (videoInfo != null) {
                    resources.add(videoInfo)
                    if (registerVideo(videoInfo, videoInfo.url!!, pageUrl)) {
                        referers.put(videoInfo.url!!, pageUrl)
                        return@forEachIndexed
                    }
                    return
                }
            }
            // Posted once after the loop, even when no entry produced a video.
            FlowBus.post(UrlHolder::class.java.name, UrlHolder(pageUrl, null))
        } else {
            val videoInfo = buildVideoInfo(pageUrl, title, filters, items)
            if (videoInfo != null) {
                if (registerVideo(videoInfo, videoInfo.url!!, pageUrl)) {
                    referers.put(videoInfo.url!!, pageUrl)
                    FlowBus.post(UrlHolder::class.java.name, UrlHolder(pageUrl, null))
                }
            }
        }
    }

    fun buildVideoInfo(
        pageUrl: String,
        title: String?,
        filters: ArrayList<RemoteCallback>,
        item: Map<*, *>?,
    ): MediaInfo? {
        // Uses the first image candidate's URL as the thumbnail, and stores it in userAgent on
        // every MediaInfo built here.
        val imageVersions = item?.get("image_versions2") as? Map<*, *>
        val thumbnails =
            (imageVersions?.get("candidates") as? List<*>)?.let { list ->
                list.firstOrNull() as? Map<*, *>
            }
        val thumbUrl = thumbnails?.get("url") as? String
        val videoVersions = item?.get("video_versions") as? List<*>

        // An entry with an image but no video versions becomes a single MediaInfo for the image
        // itself, sized by a request and typed by the image URL's extension.
        if (thumbUrl != null && videoVersions == null) {
            val mediaInfo = MediaInfo()
            val conn = HttpClient.request(thumbUrl)
            val headers = conn.headerMap
            if (headers["Content-Length"] != null && !headers["Content-Length"]?.isEmpty()!!) {
                try {
                    mediaInfo.duration = headers["Content-Length"]?.get(0)?.toLong() ?: 0L
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
            val strippedHost = UrlUtils.stripUrlSuffix(thumbUrl)
            mediaInfo.filters = filters
            mediaInfo.mediaId = UUID.randomUUID().toString()
            mediaInfo.url = thumbUrl
            mediaInfo.userAgent = thumbUrl
            mediaInfo.thumbnail = title
            mediaInfo.host = pageUrl
            mediaInfo.videoUrl = UrlUtils.getFileExtension(strippedHost)
            assignFileName(mediaInfo, mediaInfo.thumbnail)
            return mediaInfo
        }

        if (videoVersions == null) return null

        val resources = arrayListOf<MediaInfo>()
        // Each version costs one request for its size. A version with an empty URL discards the
        // whole entry. Width and height are read as Number because Gson parses untyped JSON
        // numbers as Double.
        for (version in videoVersions) {
            val versionMap = version as Map<*, *>
            val versionUrl = versionMap["url"] as? String
            if (versionUrl.isNullOrEmpty()) return null
            val strippedHost = UrlUtils.stripUrlSuffix(versionUrl)
            val widthValue = (versionMap["width"] as? Number)?.toInt() ?: 0
            val heightValue = (versionMap["height"] as? Number)?.toInt() ?: 0
            val maxDimension = maxOf(widthValue, heightValue)
            // Sizes are keyed by the larger side. Versions 720x1280, 480x854 and 720x1280 give
            // 1280, 854 and 1280, so the third is skipped before any request is made.
            if (resources.any { it.width == maxDimension }) continue

            val mediaInfo = MediaInfo()
            val conn = HttpClient.request(versionUrl)
            val headers = conn.headerMap
            if (headers["Content-Length"] != null && !headers["Content-Length"]?.isEmpty()!!) {
                try {
                    mediaInfo.duration = headers["Content-Length"]?.get(0)?.toLong() ?: 0L
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
            mediaInfo.filters = filters
            mediaInfo.mediaId = UUID.randomUUID().toString()
            mediaInfo.url = versionUrl
            mediaInfo.userAgent = thumbUrl
            mediaInfo.thumbnail = title
            mediaInfo.host = pageUrl
            mediaInfo.videoUrl = UrlUtils.getFileExtension(strippedHost)
            assignFileName(mediaInfo, mediaInfo.thumbnail)
            mediaInfo.width = maxDimension
            resources.add(mediaInfo)
        }

        // The returned wrapper takes the url and size of the largest version and carries every
        // kept version in resources. Its videoUrl is not set here.
        val bestResource = resources.maxByOrNull { it.width } ?: return null
        val bestInfo = MediaInfo()
        bestInfo.filters = filters
        bestInfo.url = bestResource.url!!
        bestInfo.duration = bestResource.duration
        bestInfo.mediaId = UUID.randomUUID().toString()
        bestInfo.thumbnail = title
        bestInfo.userAgent = thumbUrl
        bestInfo.host = pageUrl
        bestInfo.resources = resources
        assignFileName(bestInfo, title)
        return bestInfo
    }

    fun clearVideoInfos() {
        synchronized(lock) { videoInfos.clear() }
    }

    /*
     * The request interceptor's reset of the previous host (WebRequestInterceptor) under its names:
     * the media URLs looked at (referers), resolved to their page (pageUrls) and queued with their
     * headers (playlistJsons), and the queue's job.
     */
    val checkedUrls: HashMap<String, String>
        get() = referers
    val resolvedUrls: HashMap<String, String>
        get() = pageUrls
    val queuedUrls: HashMap<String, String>
        get() = playlistJsons
    var detectionJob: Job?
        get() = job
        set(value) {
            job = value
        }

    /** The new host's found list starts empty. */
    fun refresh() = clearVideoInfos()

    /**
     * Polling and the emptiness check happen under lock, and the upstream runs on Dispatchers.IO.
     * catch covers only that upstream; tryAddVideo catches its own exceptions. cancellable stops
     * the drain at the next item once the job is cancelled.
     */
    suspend fun collectVideos() {
        flow {
                while (true) {
                    val request = synchronized(lock) { pendingUrls.poll().also { if (it == null) job = null } } ?: break
                    emit(request)
                }
            }
            .flowOn(Dispatchers.IO)
            .cancellable()
            .catch { it.printStackTrace() }
            .collect { tryAddVideo(it.url, it.pageUrl, it.headers) }
    }

    /**
     * Turns one queued URL into a registered MediaInfo. URLs from the one excluded host, or found
     * on its pages, are refused before any request is made.
     */
    suspend fun tryAddVideo(videoUrl: String, pageUrl: String, headers: Map<*, *>?): Boolean {
        var finalUrl = videoUrl
        if (videoUrl.contains("vimeo.com") || pageUrl.contains("vimeo.com")) {
            return false
        }
        // Drops every "range" query parameter. For example, "v.mp4?a=1&range=0-100&b" becomes
        // "v.mp4?a=1&b", and "x?range=1" becomes "x". A parameter with more than one "=" is kept
        // even if it is named range.
        val queryStart = videoUrl.indexOf("?")
        var queryBuilder: StringBuilder? = null
        if (queryStart != -1) {
            queryBuilder = StringBuilder(videoUrl.substring(0, queryStart))
        }
        if (videoUrl.length > queryStart && queryBuilder != null) {
            queryBuilder.append("?")
            for (param in videoUrl.substring(queryStart + 1).split("&")) {
                val parts = param.split("=")
                if (parts.size == 2) {
                    if (parts[0] != "range") {
                        queryBuilder.append(param).append("&")
                    }
                } else {
                    queryBuilder.append(param).append("&")
                }
            }
            finalUrl = queryBuilder.substring(0, queryBuilder.length - 1)
        }
        // Duplicates are detected on the cleaned URL, so the same media requested with different
        // ranges is fetched only once.
        if (videoInfos.containsKey(finalUrl)) {
            return false
        }
        try {
            val mediaInfo = fetchVideoInfo(finalUrl, pageUrl, headers) ?: return false
            // Called without a name; since fetchVideoInfo set thumbnail to "", the file name comes
            // from the page's rules or the URL's last segment.
            assignFileName(mediaInfo)
            if (isPlayableUrl(mediaInfo)) {
                // As in addVideoInfo, the page toolbar hears of it when the page is still shown.
                if (registerVideo(mediaInfo, finalUrl, pageUrl)) FlowBus.post(UrlHolder::class.java.name, UrlHolder(pageUrl, null))
                // Returns true for a playable item even when registerVideo rejected it because the
                // page had changed.
                return true
            }
            return false
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    fun isPlayableUrl(videoInfo: MediaInfo): Boolean {
        // Any nonzero Content-Length counts as playable. Otherwise the last dot-separated part of
        // the URL's last segment must contain one of the listed tokens, so "index.m3u8" passes,
        // while "page.html" and a segment ending in "." fail.
        if (videoInfo.duration != 0L) return true
        val url = videoInfo.url
        if (url == null || !url.isNotEmpty()) return false
        val lowercase = url.lowercase(Locale.getDefault())
        val lastSegment = UrlUtils.getLastPathSegment(lowercase)
        if (!lastSegment.contains(".")) return false
        val segments = lastSegment.split(".")
        val extension = segments[segments.size - 1]
        if (!extension.isNotEmpty()) return false
        return extension.contains("m3u8") || extension.contains("m4v") || extension.contains("avi") ||
            extension.contains("dat") || extension.contains("mkv") || extension.contains("mpe") ||
            extension.contains("3gp") || extension.contains("mov") || extension.contains("mp4") ||
            extension.contains("rm") || extension.contains("rmvb") || extension.contains("mpg") ||
            extension.contains("mpeg") || extension.contains("wmv") || extension.contains("asf") ||
            extension.contains("asx") || extension.contains("flv") || extension.contains("vob") ||
            extension.contains("swf")
    }

    /**
     * Copies the values under lock and filters them with matchesFilter when a query is given.
     * Because the sort is ascending, the ten earliest detections are the ones kept.
     */
    fun getVideoInfos(query: String?): ArrayList<MediaInfo> {
        synchronized(lock) {
            try {
                var infos = ArrayList<MediaInfo>(videoInfos.values)
                if (query != null && query.isNotEmpty()) {
                    val filtered = ArrayList<MediaInfo>()
                    for (item in infos) {
                        if (item.matchesFilter(query)) {
                            filtered.add(item)
                        }
                    }
                    infos = filtered
                }
                // Sorted by detection time and capped at 10 results. Any throwable yields an
                // empty list.
                return ArrayList<MediaInfo>(
                    infos.sortedBy { it.createdAt }.take(10)
                )
            } catch (e: Throwable) {
                return ArrayList()
            }
        }
    }

    /**
     * A URL whose stripped path ends in mp4 is treated as video/mp4 whatever its header says. For
     * example, "a.mp4?x" served as application/octet-stream resolves to "mp4", not "m3u8". A
     * content type of exactly "m3u8" is accepted only when the URL also contains "m3u8". A blank
     * type, or a MalformedURLException, returns null.
     */
    fun resolveMimeType(url: String?, contentType: String): String? {
        if (url == null) return null
        val mimeType =
            try {
                if ("mp4" == UrlUtils.getFileExtension(UrlUtils.stripUrlSuffix(url))) {
                    "video/mp4"
                } else {
                    contentType
                }
            } catch (e: MalformedURLException) {
                e.printStackTrace()
                return null
            }

        val lowerCase = mimeType.lowercase(Locale.getDefault())
        if (lowerCase.isNotEmpty()) {
            for ((key, value) in mimeTypeExtensions) {
                for (v in value) {
                    if (lowerCase.contains(v) && (lowerCase != "m3u8" || url.contains("m3u8"))) {
                        return key
                    }
                }
            }
        }
        return null
    }

    /**
     * Compares the page's host, or pageUrl itself when it cannot be parsed as a URL, with the web
     * view client's pendingUrl. Only a match stores the item, replacing any earlier entry with the
     * same url.
     */
    fun registerVideo(videoInfo: MediaInfo, url: String, pageUrl: String?): Boolean {
        var host: String? = pageUrl
        try {
            host = URL(pageUrl).host
        } catch (e: Exception) {
        }
        if (TabManager.webHost?.webViewClient?.pendingUrl == host) {
            synchronized(lock) { videoInfos.put(url, videoInfo) }
            return true
        }
        return false
    }
}
