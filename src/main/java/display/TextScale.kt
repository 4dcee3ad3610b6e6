package display

/** The text scale web pages are shown with (getScale). */
typealias TextScale = app.display.TextScale
