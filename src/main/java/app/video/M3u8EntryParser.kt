/*
 * Builds one m3u8 MediaInfo from the JSON that a page's video tag reports and hands it to
 * VideoDetector. Blocked pages and URLs already in videoInfos are dropped. Otherwise the
 * thumbnail, file name, referer and playlist variants are filled in before registerVideo runs, and
 * a UI event is sent only when registerVideo returns true.
 */
package app.video

import app.core.FlowBus
import app.core.IconCache
import app.core.UrlUtils
import app.core3.UrlHolder
import app.download3.HlsDownloadTask
import app.ellerio.SourceType
import app.ellerio.UrlFilter
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import java.util.UUID

/**
 * 解析网页 video 标签回传的 M3U8 视频信息
 *
 * @param pageUrl      当前网页URL（用作referer）
 * @param jsonData     JavaScript回调传出的JSON字符串
 */
class M3u8EntryParser(
    val pageUrl: String,
    val jsonData: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (UrlFilter.isBlockedUrl(pageUrl)) {
            return
        }

        try {
            val json = JSONObject(jsonData)
            val videoUrl = json.getString("videoTagSrc") ?: return

            // 主视频已存在则跳过整个处理
            if (videoUrl in VideoDetector.videoInfos) {
                return
            }

            val info = MediaInfo()
            info.url = videoUrl
            val id = UUID.randomUUID().toString()
            info.title = json.getString("title").replace("\n", "").trim()
            // optString with a null fallback gives null when the key is missing, so the icon cache
            // is written only for pages that supplied a thumbnail.
            val thumbnail = json.optString("thumbnail", null)
            info.thumbnail = thumbnail
            info.pageUrl = pageUrl
            info.id = id
            info.type = "m3u8"
            if (thumbnail != null) {
                IconCache.iconsByUrl.put(videoUrl, thumbnail)
            }
            // This call must come after the title is set, because it is passed the title.
            VideoDetector.assignFileName(info, info.title)

            val referer = info.referer ?: UrlUtils.stripUrlSuffix(videoUrl)
            VideoDetector.referers[videoUrl] = pageUrl

            // 解析播放列表，取得子项列表
            info.variants = HlsDownloadTask.downloadHelper.loadPlaylist(videoUrl, referer, SourceType.SNIFFER, false)

            if (VideoDetector.registerVideo(info, videoUrl, pageUrl)) {
                // 通知界面显示（同时带上来源页面URL）
                FlowBus.emitToFlow(
                    UrlHolder::class.java.name,
                    UrlHolder(pageUrl, null)
                )
            }
        } catch (e: Exception) {
            // A missing key or a parse error ends processing here, so nothing is registered and no
            // event is sent.
            e.printStackTrace()
        }
    }
}
