package app.core3

/**
 * A page address posted on FlowBus under this class's name (a search URL built from the search
 * engine setting, the home page, a picked history entry); the web tab opens [url].
 */
class SettingEntry(val url: String)
