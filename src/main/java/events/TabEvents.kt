package events

/*
 * The FlowBus payloads the web tab's callbacks (WebViewTabLambda) take, under the names that class
 * imports. Payloads other code already posts are the same classes under these names.
 */

/** "NavigationUpdate": the speed dial was saved ([app.core3.BooleanSetting.value] true) or must reload. */
typealias NaviDataEvent = app.core3.BooleanSetting

/** Opens a URL in the web tab. */
typealias NavigationEvent = app.core3.SettingEntry

/** The user's VIP level changed; VIP-only speed-dial tiles are dropped. */
class UserLevelChangedEvent

/** Asks the web tab to show the set-as-default-browser guide. */
class GuideDialogEvent

class HomeEvent

/** A page started loading in the current tab; the video sniffing animation starts. */
class ProgressEvent

/** The user closed the download-path dialog of download [id] without choosing. */
class PathCancelEvent(val id: Long)

/** The user chose a path in the download-path dialog of download [id]. */
class PathSelectEvent(val id: Long)

/** A video at [url] is to be downloaded (after an interstitial). */
class DownloadEvent(val url: String)

/** Shows the web tab's error view when [visible]. */
class VisibilityEvent(val visible: Boolean)

/** Scrolls the home page back to the top. */
class ScrollTopEvent

/** The main screen restores its saved tabs. */
class CreateEvent

/** Opens the find-in-page bar. */
class SearchEvent

/** The "no pictures" switch changed; posted under the key the web tab collects (NetworkImageSetting). */
typealias SettingSyncEvent = app.core3.NetworkImageSetting
