package app.ui.scale

/** The text scale web pages are shown with (current). */
typealias TextScale = app.display.TextScale
