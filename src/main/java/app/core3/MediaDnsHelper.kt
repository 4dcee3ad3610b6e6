package app.core3

import app.callbacks.EnumNames
import app.core.FlowBus
import app.core.HttpClient
import app.core.UrlUtils
import app.download3.HlsDownloadTask
import app.core4.ActionHolder
import app.core4.ResponseHolder
import app.core4.TaggedHolder
import app.card.CardDrawable
import app.card.CardShadow
import app.io.FileUtils
import app.ellerio.DownloadCallback
import app.loader.ClassLoaders
import app.metrics.HistogramProxy
import app.network.HostResolver
import app.reflect.ParameterNameCache
import app.sniff.VideoSniffer
import app.storage.StoredValueDao
import app.template.TemplateContainer
import app.video.MediaInfo
import app.video.VideoDetector
import app.view2.NoOpCancellable
import kotlin.math.ceil
import java.io.File
import java.lang.reflect.Member
import java.lang.reflect.Method
import java.net.InetAddress
import java.net.UnknownHostException
import androidx.cardview.widget.CardView

class MediaDnsHelper : HostResolver, VideoSniffer {
    constructor()
    constructor(divStorage: StoredValueDao, templateContainer: TemplateContainer, histogramRecorder: ActionHolder, divParsingHistogramProxy: HistogramProxy, cardErrorFactory: ResponseHolder) {
        LinkedHashMap<Any, Any>()
        emptyMap<Any, Any>()
    }

    /**
     * Only links whose text and stripped file extension are both "mp4" are probed, so the header
     * request runs for nothing else. A missing page URL skips the probe because it is stored as
     * host and referer.
     */
    override suspend fun sniffVideo(ref: String, pageUrl: String?) {
        if (pageUrl == null) return
        if (!ref.endsWith(".mp4")) return
        if (UrlUtils.getFileExtension(UrlUtils.stripUrlSuffix(ref)) != "mp4") return
        val resp = HttpClient.fetchHeaders(ref)
        val realUrl = resp.realUrl ?: ""
        if (VideoDetector.isBlocked(realUrl)) return
        // An ".mp4" link that is actually served as an HLS playlist is registered as an m3u8 video.
        val ct = resp.headerMap["Content-Type"]
        // Only the first Content-Type value is checked, and it must match exactly, so a value
        // carrying parameters is not treated as a playlist.
        val ext = if (ct != null && ct[0] == "application/vnd.apple.mpegurl") "m3u8" else null
        if (ext == null) return

        val info = MediaInfo()
        info.progress = 0.0
        info.url = realUrl
        info.mediaId = EnumNames.randomUuid("toString(...)")
        info.videoUrl = ext
        info.thumbnail = null
        info.host = pageUrl
        VideoDetector.referers[realUrl] = pageUrl

        val res = info.referer ?: UrlUtils.stripUrlSuffix(realUrl)
        // The playlist is saved under the base name of the redirect URL with its suffix stripped,
        // plus ".m3u8".
        val m3u8Path = FileUtils.baseName(File(res)) + ".m3u8"
        val m3u8 = HlsDownloadTask.downloadHelper.loadPlaylist(realUrl, m3u8Path, DownloadCallback.SNIFFER, false)

        info.resources = m3u8 as ArrayList<MediaInfo>?
        VideoDetector.assignFileName(info, info.thumbnail, "m3u8")
        // Earlier video infos are cleared before this one is registered.
        VideoDetector.clearVideoInfos()
        // Listeners are notified only when registration reports success.
        if (VideoDetector.registerVideo(info, realUrl, pageUrl)) {
            val key = UrlHolder::class.java.name
            val payload = UrlHolder(pageUrl, null)
            FlowBus.emitToFlow(key, payload)
        }
    }

    /**
     * Copies the card's padding flags onto its drawable and sets content padding so the content
     * clears the shadow.
     */
    fun applyCardInsets(target: TaggedHolder, cornerRadius: Float) {
        val drawable = target.first as CardDrawable
        val card = target.second as CardView
        val useCompatPadding = card.useCompatPadding
        val preventCornerOverlap = card.preventCornerOverlap
        // The drawable is rebounded and invalidated only when a value really changed, avoiding
        // redundant redraws.
        if (cornerRadius != drawable.elevation || drawable.useCompatPadding != useCompatPadding || drawable.preventCornerOverlap != preventCornerOverlap) {
            drawable.elevation = cornerRadius
            drawable.useCompatPadding = useCompatPadding
            drawable.preventCornerOverlap = preventCornerOverlap
            drawable.updateBounds(null)
            drawable.invalidateSelf()
        }

        // Without compat padding the shadow is not padded for, so content padding is zeroed.
        if (!card.useCompatPadding) {
            target.applyContentPadding(0, 0, 0, 0)
            return
        }

        val drawable2 = target.first as CardDrawable
        val cornerRadius2 = drawable2.elevation
        val maxShadowSize = drawable2.radius
        // Preventing corner overlap adds (1 - CORNER_FACTOR) of the radius, so the content stays
        // clear of the rounded corner.
        val angle = if (card.preventCornerOverlap) {
            ((1.0 - CardShadow.CORNER_FACTOR) * maxShadowSize + cornerRadius2).toFloat()
        } else {
            val angle2 = CardShadow.SHADOW_OFFSET
            cornerRadius2
        }
        // Rounding up means the padding is never smaller than the shadow, e.g. 4.2 gives 5.
        val paddingVal = ceil(angle).toInt()
        val paddingRem = ceil(CardShadow.verticalPadding(cornerRadius2, maxShadowSize, card.preventCornerOverlap)).toInt()
        target.applyContentPadding(paddingVal, paddingRem, paddingVal, paddingRem)
    }

    companion object {
        @JvmField
        var paramNames: ParameterNameCache? = null
        @JvmField
        val INSTANCE = MediaDnsHelper()
        @JvmField
        val HELPER = NoOpCancellable()
        @JvmField
        val SECONDARY_INSTANCE = MediaDnsHelper()

        @JvmStatic
        @Throws(ClassNotFoundException::class, NoSuchMethodException::class)
        fun resolveParameters(member: Member): ParameterNameCache {
            val executableClass = member.javaClass
            val getParametersMethod: Method
            try {
                getParametersMethod = executableClass.getMethod("getParameters")
            } catch (e: NoSuchMethodException) {
                return ParameterNameCache(null, null, 0)
            }

            // Parameter is loaded by name through the member's own class loader, so nothing here
            // references the class directly.
            val parameterClass = ClassLoaders.classLoaderOf(executableClass).loadClass("java.lang.reflect.Parameter")
            return ParameterNameCache(getParametersMethod, parameterClass.getMethod("getName"), 0)
        }
    }

    override fun resolveHost(hostname: String): List<InetAddress> {
        try {
            val addresses = InetAddress.getAllByName(hostname)
            return addresses.toList()
        } catch (e: NullPointerException) {
            val exception = UnknownHostException("Broken system behaviour for dns lookup of $hostname")
            exception.initCause(e)
            throw exception
        }
    }
}
