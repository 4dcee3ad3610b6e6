package app.util

import app.download.ViewFinder

/** This many dp in pixels, by the screen's density. */
fun Number.dpToPx(): Float = ViewFinder.dpToPx(this)
