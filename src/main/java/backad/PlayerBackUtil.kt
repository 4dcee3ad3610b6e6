package backad

/** State of the player screen's back interstitial: set while its loading dialog is up, so a second back press waits. */
object PlayerBackUtil {
    @JvmField
    var isShowing: Boolean = false
}
