package app.tabs

/** Holder of a shared callback that does nothing: A is what LocationSettings.requestEnable runs when location stays off. */
object j2_2 {
    @JvmField
    val A: () -> Unit = {}
}
