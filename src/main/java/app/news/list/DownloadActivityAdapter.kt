package app.news.list

import android.view.View
import app.ads2.AdShowListener

/**
 * The native ad callback of a news list row whose ad sits in [container] (kind 0: a NewsListAdapter
 * row, 1: a NewsAdapter row): the row shows while its ad does and hides once the ad is closed or
 * fails.
 */
class DownloadActivityAdapter(private val container: View, private val kind: Int) : AdShowListener {
    override fun onAdShow() {
        container.visibility = View.VISIBLE
    }

    override fun onAdClosed() {
        container.visibility = View.GONE
    }

    override fun onAdError() {
        container.visibility = View.GONE
    }
}
