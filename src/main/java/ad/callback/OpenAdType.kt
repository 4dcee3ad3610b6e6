package ad.callback

/**
 * A screen's part in showing a native ad it asked for: told when the ad shows, when the ad area
 * is to be settled after the ad is closed (showAdContainer), and when to ask for an ad again
 * (activateAd).
 */
interface OpenAdType {
    fun onAdShow()

    fun showAdContainer()

    fun activateAd()
}
