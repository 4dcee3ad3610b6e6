package callback

import app.ads2.AdShowListener

/** The reader's listener for its native ad page; the page itself handles closing, so it does nothing. */
class NativeAdCallback : AdShowListener {
    override fun onAdShow() {}
    override fun onAdClosed() {}
    override fun onAdError() {}
}
