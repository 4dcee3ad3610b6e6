package app.tabs

/** Holder of a shared callback that does nothing: NOTHING is what LocationSettings.requestEnable runs when location stays off. */
object NoOpCallbacks {
    @JvmField
    val NOTHING: () -> Unit = {}
}
