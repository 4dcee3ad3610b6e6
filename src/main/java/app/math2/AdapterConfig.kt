/*
 * Forwards each AdCallback event to the matching handle method of the BidAdBase it was made with,
 * passing prices, codes, messages and paid values unchanged. It keeps no state, so events reach
 * the bid in the order and on the thread the adapter reports them.
 */
package app.math2

import app.ads3.AdCallback
import app.ads3.BidAdBase
import app.ads3.PriceValue

/** The callback a banner's network adapter reports to: each event goes on to the banner bid it belongs to. */
class AdapterConfig(private val bid: BidAdBase) : AdCallback {
    override fun onPriceReceived(price: Double) = bid.handlePriceReceived(price)

    override fun onBidLost(price: Double) = bid.handleBidLost(price)

    override fun onToponCustomUnReady() = bid.handleUnReady()

    override fun onRewarded(amount: Int) = bid.handleRewarded(amount)

    override fun onAdShowFailed(code: Int, message: String) = bid.handleAdShowFailed(code, message)

    override fun onAdClicked() = bid.handleAdClicked()

    override fun onAdDisplayed() = bid.handleAdDisplayed()

    override fun onPaid(value: PriceValue) = bid.handlePaid(value)

    override fun onBidWon(price: Double) = bid.handleBidWon(price)

    override fun onAdLoading() = bid.handleAdLoading()

    /**
     * A load failure carries a code and a message, while onAdError below carries only a code; each
     * goes to its own handler.
     */
    override fun onAdFailed(code: Int, message: String) = bid.handleAdFailed(code, message)

    override fun onAdClosed() = bid.handleAdClosed()

    override fun onAdError(code: Int) = bid.handleAdError(code)

    override fun onAdReady() = bid.handleAdReady()
}
