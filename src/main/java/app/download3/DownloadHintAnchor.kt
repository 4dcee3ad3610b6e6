package app.download3

import android.view.View

/** Where the first-download tip points: the view that started the download and its position on screen. */
class DownloadHintAnchor(@JvmField val v: View?, @JvmField val x: Float, @JvmField val y: Float)
