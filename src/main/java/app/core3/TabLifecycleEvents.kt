package app.core3

/*
 * The web tab's lifecycle-bound collectors key the bus by these names; the payloads are the events
 * the tab's handlers (app.tabs.WebViewTabLambda) take under those indexes.
 */

/** Handler 0: the user's VIP level changed. */
typealias LifecycleEntry = events.UserLevelChangedEvent

/** Handler 18: the home page or the speed dial must be refreshed. */
typealias LifecycleWatchEntry = events.RefreshEvent

/** Handler 6: a page started loading in the current tab. */
typealias LifecycleOwnerInfo = events.ProgressEvent
