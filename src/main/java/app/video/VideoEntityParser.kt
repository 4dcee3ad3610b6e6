/*
 * Reads a JSON object that holds a videoEntity and an hls section, picks one stream URL, follows
 * its redirect and registers the result with VideoDetector. The duplicate check uses the URL from
 * before the redirect, while every later map key and the registration use the redirected URL. The
 * mime type comes from resolveMimeType on that URL and its Content-Type header, and a null result
 * drops the video. Playlist variants are loaded only for the m3u8 type.
 */
package app.video

import app.core.FlowBus
import app.core.HttpClient
import app.core.IconCache
import app.core.UrlUtils
import app.core3.UrlHolder
import app.download3.HlsDownloadTask
import fileopen.ByteFormatter
import app.ellerio.SourceType
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import java.util.UUID

/**
 * 解析带 videoEntity 与 hls 信息的视频 JSON
 *
 * @param jsonData     JavaScript回调传出的JSON字符串
 * @param pageUrl      当前网页URL（用作referer）
 */
class VideoEntityParser(
    val jsonData: String,
    val pageUrl: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            val json = JSONObject(jsonData)
            val videoEntity = json.getJSONObject("videoEntity")

            // The hls value must be a JSONObject; anything else, including a missing value, stops
            // processing silently.
            val hls = ByteFormatter.findValue("hls", json) as? JSONObject ?: return

            // 优先 h264，其次 av1
            val stream = when {
                hls.has("h264") -> hls.getJSONObject("h264")
                hls.has("av1") -> hls.getJSONObject("av1")
                else -> return
            }

            var videoUrl = stream.getString("url")

            // 主视频已存在则跳过整个处理
            if (videoUrl in VideoDetector.videoInfos) {
                return
            }

            val connectionResult = HttpClient.resolveRedirect(videoUrl)
            videoUrl = connectionResult.realUrl
            val mimeType = VideoDetector.resolveMimeType(videoUrl, connectionResult.headerMap["Content-Type"].toString())
                ?: return

            val info = MediaInfo()
            info.url = videoUrl
            val id = UUID.randomUUID().toString()
            info.id = id
            // getString throws when thumbBig or title is missing, and the outer catch turns that
            // into a silent skip.
            info.thumbnail = videoEntity.getString("thumbBig")
            info.title = videoEntity.getString("title")
            info.type = mimeType
            info.pageUrl = pageUrl

            val thumbnail = info.thumbnail
            if (thumbnail != null) {
                IconCache.iconsByUrl.put(videoUrl, thumbnail)
            }
            VideoDetector.assignFileName(info, info.title)
            VideoDetector.referers[videoUrl] = pageUrl

            // Other mime types leave variants unset.
            if (info.type == "m3u8") {
                val referer = info.referer ?: UrlUtils.stripUrlSuffix(videoUrl)
                // 解析播放列表，取得子项列表
                info.variants = HlsDownloadTask.downloadHelper.loadPlaylist(videoUrl, referer, SourceType.SNIFFER, false)
            }

            if (VideoDetector.registerVideo(info, videoUrl, pageUrl)) {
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
