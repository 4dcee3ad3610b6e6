package app.ads2

/** A screen that follows the interstitial it asked for: shown, closed, hidden without a close. */
interface ScanState {
    fun onAdShow()
    fun onAdClose()
    fun onAdHide()
}
