package events

/** The home-refresh event under the name the web tab imports. */
typealias RefreshEvent = app.core4.RefreshEvent
