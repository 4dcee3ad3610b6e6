package app.tabs

/**
 * The web tab's no-argument callbacks under the name the tab page uses: the same class as
 * [TabActionFunction] (mode 0 asks for the next news page, modes 3 to 5 open the find-in-page bar).
 */
typealias PlaylistDownloader = TabActionFunction
