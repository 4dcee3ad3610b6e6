package app.core3

/*
 * FlowBus payloads: each is posted and collected under its class's name, so a collector gets the
 * posts of the same class. A name under which one payload is collected where another file posts
 * it is a typealias of that payload.
 */

/** The app (or its worker) was started again. */
class StartupEvent

/** A sync run starts. */
class SyncStartEvent

/** A sync run ended; [success] is true when it completed. */
class SyncStateEvent(@JvmField val success: Boolean)

/** The sync screen's name for the end of a sync run (SyncStateEvent). */
typealias SyncResultEvent = SyncStateEvent

/** Asks the sync screen to close. */
class ActivityFinishEvent

/** The web components were warmed up. */
class WarmupEvent

/** A page request went out from the web view. */
class PageRequestEvent

/** The page's scripts are ready. */
class PageReadySignal

/** A bookmark was added. */
class BookmarkAddEvent

/** A one-flag notice (posted at the download start check). */
class FlagEvent(@JvmField val value: Boolean)

/** The download list changed (an item was deleted); [value] as the poster sets it. */
class DownloadListChanged(@JvmField val value: Boolean)

/** A download's outcome: false when it failed. */
class DownloadStatusEvent(@JvmField val success: Boolean)

/** The download of [fileName] failed. */
class DownloadFailedEvent(@JvmField val fileName: String)

/** The download from [url] finished: saved as [fileName] at [path], shown as [title]. */
class DownloadFinishedEvent(
    @JvmField val url: String,
    @JvmField val fileName: String,
    @JvmField val path: String,
    @JvmField val title: String,
)

/** The detected-video dialog's names for a finished download (DownloadFinishedEvent). */
typealias ProgressEvent = DownloadFinishedEvent
typealias ItemProgressEvent = DownloadFinishedEvent

/** A detected video's entry for [url] changed. */
class MediaUpdateEvent(@JvmField val url: String)

/** A link was picked for the download dialog: its [url] and [title]. */
class PickResult(@JvmField val url: String, @JvmField val title: String)

/** The network state: connected and/or available. */
class NetworkEvent(@JvmField val isConnected: Boolean, @JvmField val isAvailable: Boolean)

/** A new title for the download tip dialog. */
class TitleEvent(@JvmField val title: String)

/** A rewarded ad was earned in [placement]. */
class RewardEvent(@JvmField val placement: String)

/** An ad changed; the reader refreshes its banner. */
class AdEvent

/** Download [taskId] got a new cover image. */
class CoverUpdateEvent(@JvmField val taskId: Long, @JvmField val cover: String?)

/** The downloads changed; the downloads screen refreshes. */
class DownloadUpdate

/** Asks the web tab to check the clipboard for a link. */
class ClipboardCheckEvent

/** The first download started: the view to animate and where from. */
class FirstDownloadEvent(
    @JvmField val viewToCast: Any?,
    @JvmField val xPosition: Any?,
    @JvmField val yPosition: Any?,
    @JvmField val xOffset: Any?,
)

/** A playlist is being loaded for [detector]. */
class PlaylistLoadingEvent(@JvmField val detector: Any?)

/** The browser menu's find in page (ConfigLoadTask): the web tab opens its find bar. */
typealias AppConfig = events.SearchEvent

/** Asks for [value] to be saved under the config [key]. */
class ConfigSaveRequest(@JvmField val key: String, @JvmField val value: String?)
