/*
 * Turns a JSON array of videos from a page into one MediaInfo whose variants list holds every
 * usable item. An item is skipped when it lacks video_url, when its URL before or after the
 * redirect is already known, or when no mime type resolves. The first item that passes becomes the
 * main entry; its URL is redirected once more and the entry is registered under the result. The
 * referer map is updated and a UI event is sent only when registration succeeds.
 */
package app.video

import app.core.FlowBus
import app.core.HttpClient
import app.core.IconCache
import app.core3.UrlHolder
import app.ellerio.UrlFilter
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

/**
 * 解析视频列表 JSON，首个视频作为主项，整个列表作为其子项列表
 *
 * @param pageUrl      当前网页URL（用作referer）
 * @param jsonData     JavaScript回调传出的JSON字符串
 */
class VideoListParser(
    val pageUrl: String,
    val jsonData: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (UrlFilter.isBlockedUrl(pageUrl)) {
            return
        }

        try {
            val jsonArray = JSONArray(jsonData)
            val mediaList = ArrayList<MediaInfo>()
            var firstVideoUrl: String? = null
            for (index in 0 until jsonArray.length()) {
                val item = jsonArray.get(index) as JSONObject
                // Items without video_url are skipped instead of failing the whole list.
                val videoUrl = item.optString("video_url", null) ?: continue

                if (VideoDetector.videoInfos.containsKey(videoUrl)) {
                    continue
                }

                val connectionResult = HttpClient.resolveRedirect(videoUrl)
                val finalVideoUrl = connectionResult.realUrl
                val headers = connectionResult.headerMap

                // 跳转后的地址已存在则跳过
                if (VideoDetector.videoInfos.containsKey(finalVideoUrl)) {
                    continue
                }

                val mimeType = VideoDetector.resolveMimeType(finalVideoUrl, headers["Content-Type"].toString())
                    ?: continue

                // firstVideoUrl and mediaList[0] always come from the same item, because this
                // value is set on the same pass that adds the first MediaInfo.
                if (firstVideoUrl == null) {
                    firstVideoUrl = finalVideoUrl
                }

                val info = MediaInfo()
                if (headers.containsKey("Content-Length")) {
                    val lengths = headers["Content-Length"]!!
                    if (lengths.size > 0) {
                        try {
                            // A non-numeric Content-Length only leaves size unset for this item,
                            // but other parse errors, such as a non-integer height, abort the
                            // whole list through the outer catch.
                            info.size = headers["Content-Length"]!![0].toLong()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                    }
                }
                info.url = finalVideoUrl
                val id = UUID.randomUUID().toString()
                info.title = item.getString("video_title")
                val imageUrl = item.getString("image_url")
                info.thumbnail = imageUrl
                info.pageUrl = pageUrl
                info.id = id
                info.type = mimeType
                if (imageUrl != null) {
                    IconCache.iconsByUrl.put(finalVideoUrl, imageUrl)
                }
                info.height = item.getString("height").toInt()
                VideoDetector.assignFileName(info, info.title)

                mediaList.add(info)
            }

            // Example: items [no video_url, already known, new] leave mediaList holding only the
            // third item, which becomes the main entry with itself as its single variant.
            if (firstVideoUrl == null) {
                return
            }

            if (VideoDetector.videoInfos.containsKey(firstVideoUrl)) {
                return
            }
            val resolvedPageUrl = HttpClient.resolveRedirect(firstVideoUrl).realUrl ?: return
            val first = mediaList[0]
            // The variants list includes the main entry itself.
            first.variants = mediaList
            if (VideoDetector.registerVideo(first, resolvedPageUrl, pageUrl)) {
                // 记录referer映射，供下载时使用
                VideoDetector.referers[resolvedPageUrl] = pageUrl
                // 通知界面显示（同时带上来源页面URL）
                FlowBus.emitToFlow(
                    UrlHolder::class.java.name,
                    UrlHolder(pageUrl, null)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
