package event

import source.DownloadSource

/** Posted on FlowBus (keyed by its class name) when a download of [url] is asked for from [source]. */
class DownloadRequestEvent(@JvmField val source: DownloadSource, @JvmField val url: String)

/** Posted on FlowBus when a Wi-Fi-only download of [url] as [fileName] was started. */
class DownloadStartEvent(@JvmField val url: String, @JvmField val fileName: String)
