package ads

/** The ad facade under the name the launcher and main screen import. */
typealias AdManager = app.ads2.AdManager
