package app.util

/** This many dp in pixels, by the screen's density. */
val Float.px: Float get() = dpToPx()
