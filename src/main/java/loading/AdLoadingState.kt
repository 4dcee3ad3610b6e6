package loading

/** Whether an ad loading dialog is showing, so only one is shown at a time. */
object AdLoadingState {
    @JvmField
    var isShowing = false
}
