/*
 * Turns parsed post JSON into MediaInfo entries, registers them with VideoDetector and announces
 * new media on FlowBus. processPost handles one post: processVideoInfo reads the nested play
 * address and cover lists, and processImages walks image.images. processPosts runs processVideo
 * over a list of entries, reading the flat video.playAddr and video.cover strings. For each newly
 * registered URL, the page URL is stored as its referer and a header set carrying the page's
 * WebView cookies goes into VideoDetector's shared maps. prepareDownload then fetches the URL to
 * record its size. The untyped overloads only cast Gson's maps and delegate.
 */
package app.preload

import android.webkit.CookieManager
import app.core.FlowBus
import app.core.HttpClient as PlayerController
import app.core.UrlUtils
import app.core3.UrlHolder
import app.video.MediaInfo
import app.video.VideoDetector
import com.blankj.utilcode.util.GsonUtils
import com.bumptech.glide.Glide
import com.x.secret.browser.app.BaseApplication
import java.util.HashMap
import java.util.UUID

object MediaPreloader {

    val apiPaths = arrayOf(
        "api/reflow/item/detail",
        "api/preload/item_list",
        "api/recommend/item_list",
        "api/post/item_list",
        "api/music/item_list",
        "api/challenge/item_list"
    )

    /**
     * Both extractors run before the check, so images are still registered when a video was found.
     * The UrlHolder is emitted once if either extractor reports a newly registered item.
     */
    suspend fun processPost(baseUrl: String, entity: Map<String, Any?>?, headers: MutableMap<String, String>?) {
        val nameHint = shortDesc(entity)
        val videosCount = processVideoInfo(baseUrl, entity, headers, nameHint)
        val imagesCount = processImages(baseUrl, entity, headers, nameHint)
        if (videosCount || imagesCount) {
            FlowBus.emitToFlow(
                UrlHolder::class.java.name,
                UrlHolder(baseUrl, null)
            )
        }
    }

    /**
     * Unlike processPost, this emits the holder after every entity, even one with no playAddr or
     * one already registered. An empty list emits nothing.
     */
    suspend fun processPosts(baseUrl: String, listEntity: List<Map<String, Any?>?>) {
        listEntity.forEach { entity ->
            processVideo(baseUrl, entity)
            FlowBus.emitToFlow(
                UrlHolder::class.java.name,
                UrlHolder(baseUrl, null)
            )
        }
    }

    // The fetchers hand over the parsed JSON untyped; its objects are string-keyed maps.
    @Suppress("UNCHECKED_CAST")
    @JvmName("processPostUntyped")
    suspend fun processPost(baseUrl: String, entity: Map<*, *>?, headers: MutableMap<String, String>?) =
        processPost(baseUrl, entity as Map<String, Any?>?, headers)

    @Suppress("UNCHECKED_CAST")
    @JvmName("processPostsUntyped")
    suspend fun processPosts(baseUrl: String, listEntity: List<*>) =
        processPosts(baseUrl, listEntity as List<Map<String, Any?>?>)

    // Reads the content length of the media and preloads its thumbnail.
    private suspend fun prepareDownload(media: MediaInfo, headers: HashMap<String, String>?) {
        // Without a URL nothing is fetched and duration keeps its earlier value.
        val targetUrl = media.url ?: return
        val userAgent = media.userAgent

        val resp = if (headers != null) PlayerController.fetchWithHeaders(targetUrl, headers)
        else PlayerController.fetch(targetUrl)
        val headersMap = resp.headerMap
        // Header values are lists, and only the first entry is parsed.
        val rawLength = headersMap["Content-Length"]
        var byteSize = 0L
        if (!rawLength.isNullOrEmpty()) {
            // A non-numeric value such as "abc" is logged and leaves byteSize at 0, which is still
            // written to duration.
            try {
                byteSize = rawLength.first().toLong()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
        if (!userAgent.isNullOrEmpty()) {
            val application = BaseApplication.application
            Glide.with(application).load(userAgent).preload()
        }
        media.duration = byteSize
    }

    /**
     * Returns null for a missing, non-string or whitespace-only desc, and otherwise at most its
     * first 50 characters, so an 80-character desc yields characters 0 to 49. Surrounding spaces
     * are kept because only the check trims.
     */
    private fun shortDesc(entity: Map<String, Any?>?): String? {
        var desc = entity?.get("desc") as? String
        if (desc == null || desc.trim().isEmpty()) {
            return null
        }
        if (desc.length > 50) {
            desc = desc.substring(0, 50)
        }
        return desc
    }

    private suspend fun processImages(baseUrl: String, entity: Map<String, Any?>?, headers: MutableMap<String, String>?, nameHint: String?): Boolean {
        @Suppress("UNCHECKED_CAST")
        val imageInfo = entity?.get("image") as? Map<String, Any?> ?: return false

        @Suppress("UNCHECKED_CAST")
        val images = imageInfo["images"] as? List<Any?> ?: return false

        if (images.isNullOrEmpty()) {
            return false
        }

        var host = false
        // Items are scanned in order, and the first item lacking an image_url list or a string
        // entry ends the loop, so images after it are not registered.
        for (item in images) {
            var urlSet: MutableList<String>? = null
            @Suppress("UNCHECKED_CAST")
            val itemMap = item as Map<String, Any?>?
            @Suppress("UNCHECKED_CAST")
            val urlList = itemMap?.get("image_url") as? List<Any?> ?: break

            // Only the first string entry of the URL list is used.
            for (x in urlList) {
                if (x is String) {
                    urlSet = urlSet ?: mutableListOf()
                    urlSet.add(x)
                    break
                }
            }

            // urlSet holds at most one element, so imageUrl becomes that first string or stays
            // null.
            var imageUrl: String? = null
            if (urlSet != null) {
                for (imgUrl in urlSet) {
                    imageUrl = imgUrl
                    break
                }
            }
            if (imageUrl == null) {
                break
            }

            val media = MediaInfo()
            media.url = imageUrl
            media.mediaId = UUID.randomUUID().toString()
            media.thumbnail = nameHint
            media.userAgent = imageUrl
            media.host = baseUrl
            // The extension is taken from the URL after stripUrlSuffix and is passed on to
            // assignFileName as well.
            media.videoUrl = UrlUtils.getFileExtension(UrlUtils.stripUrlSuffix(imageUrl))

            VideoDetector.assignFileName(media, nameHint, media.videoUrl)
            // registerVideo decides novelty, and only a new URL gets a referer, stored headers and
            // a fetch, so a repeated post does not refetch.
            var isNewImage = VideoDetector.registerVideo(media, imageUrl, baseUrl)

            if (isNewImage) {
                VideoDetector.referers[imageUrl] = baseUrl
                // The caller's headers are copied for each image, so the removals below never
                // touch the map shared with processVideoInfo.
                val mediaHeaders = headers?.let { HashMap(it) }
                if (mediaHeaders != null) {
                    // Request-specific headers are dropped, and Cookie is replaced by the WebView
                    // cookies for the page URL.
                    mediaHeaders.remove("User-Agent")
                    mediaHeaders.remove("Cookie")
                    mediaHeaders.remove("Range")
                    mediaHeaders.remove("X-Requested-With")
                    mediaHeaders["Cookie"] = CookieManager.getInstance().getCookie(baseUrl)
                }

                prepareDownload(media, mediaHeaders)

                // Headers are stored only when a non-empty set exists. With null caller headers,
                // prepareDownload uses the plain fetch.
                if (!mediaHeaders.isNullOrEmpty()) {
                    VideoDetector.playlistJsons[imageUrl] = GsonUtils.toJson(mediaHeaders)
                }

                isNewImage = true
            }

            // host ends up true if any image in the list was newly registered.
            host = host or isNewImage
        }
        return host
    }

    /**
     * Serves list entries, where no caller headers exist, so the header set sent and stored holds
     * only the page cookie.
     */
    private suspend fun processVideo(baseUrl: String, entity: Map<String, Any?>?) {
        val nameHint = shortDesc(entity)

        @Suppress("UNCHECKED_CAST")
        val videoInfo = entity?.get("video") as? Map<String, Any?>

        val cover = videoInfo?.get("cover") as? String
        val playAddr = videoInfo?.get("playAddr") as? String

        if (playAddr.isNullOrEmpty()) {
            return
        }

        val media = MediaInfo()
        media.url = playAddr
        media.mediaId = UUID.randomUUID().toString()
        media.thumbnail = nameHint
        media.userAgent = cover
        media.host = baseUrl
        media.videoUrl = "mp4"

        VideoDetector.assignFileName(media, nameHint, "mp4")
        var isNewVideo = VideoDetector.registerVideo(media, playAddr, baseUrl)

        if (isNewVideo) {
            VideoDetector.referers[playAddr] = baseUrl
            val mediaHeaders = HashMap<String, String>()

            mediaHeaders.remove("User-Agent")
            mediaHeaders.remove("Cookie")
            mediaHeaders.remove("Range")
            mediaHeaders.remove("X-Requested-With")
            mediaHeaders["Cookie"] = CookieManager.getInstance().getCookie(baseUrl)

            prepareDownload(media, mediaHeaders)
            // Stored without a check, because the map always contains the Cookie key at this
            // point.
            VideoDetector.playlistJsons[playAddr] = GsonUtils.toJson(mediaHeaders)
        }
    }

    /**
     * Takes the first string from video.video_cover.cover and from
     * video.video_play_info.play_addr, skipping non-string entries. A missing or empty play
     * address returns false without registering anything.
     */
    private suspend fun processVideoInfo(baseUrl: String, entity: Map<String, Any?>?, headers: MutableMap<String, String>?, nameHint: String?): Boolean {
        @Suppress("UNCHECKED_CAST")
        val videoInfo = entity?.get("video") as? Map<String, Any?>

        @Suppress("UNCHECKED_CAST")
        val coverInfo = videoInfo?.get("video_cover") as? Map<String, Any?>

        @Suppress("UNCHECKED_CAST")
        val coverUrl = coverInfo?.get("cover") as? List<Any?>

        var coverUrlStr: String? = null
        if (coverUrl != null) {
            for (cover in coverUrl) {
                if (cover is String) {
                    coverUrlStr = cover
                    break
                }
            }
        }

        @Suppress("UNCHECKED_CAST")
        val playInfo = videoInfo?.get("video_play_info") as? Map<String, Any?>

        @Suppress("UNCHECKED_CAST")
        val playAddrList = playInfo?.get("play_addr") as? List<Any?>

        var playAddr: String? = null
        if (playAddrList != null) {
            for (addr in playAddrList) {
                if (addr is String) {
                    playAddr = addr
                    break
                }
            }
        }

        if (playAddr.isNullOrEmpty()) {
            return false
        }

        val media = MediaInfo()
        media.url = playAddr
        media.mediaId = UUID.randomUUID().toString()
        media.thumbnail = nameHint
        // The cover URL goes into userAgent, which prepareDownload hands to Glide for preloading.
        // It may be null.
        media.userAgent = coverUrlStr
        media.host = baseUrl
        media.videoUrl = "mp4"

        VideoDetector.assignFileName(media, nameHint, "mp4")
        var isNewVideo = VideoDetector.registerVideo(media, playAddr, baseUrl)

        if (isNewVideo) {
            VideoDetector.referers[playAddr] = baseUrl
            val mediaHeaders = headers?.let { HashMap(it) }

            if (mediaHeaders != null) {
                mediaHeaders.remove("User-Agent")
                mediaHeaders.remove("Cookie")
                mediaHeaders.remove("Range")
                mediaHeaders.remove("X-Requested-With")
                mediaHeaders["Cookie"] = CookieManager.getInstance().getCookie(baseUrl)
            }

            prepareDownload(media, mediaHeaders)

            if (!mediaHeaders.isNullOrEmpty()) {
                VideoDetector.playlistJsons[playAddr] = GsonUtils.toJson(mediaHeaders)
            }

            isNewVideo = true
        }

        // True only when this call registered the video.
        return isNewVideo
    }
}
