/*
 * Runs as a no-argument callback when leaving a news detail screen: it shows an interstitial ad,
 * then either opens the news list or finishes the detail activity.
 */
package app.browser.news

import app.ads2.AdManager
import app.context.AppContext
import com.x.secret.browser.ui.news.NewsListActivity

class NewsBackAdAction(
    private val owner: NewsDetailActivity,
    private val insertAdEnabled: Boolean,
    private val openNewsList: Boolean
) : () -> Unit {
    override fun invoke() {
        // Nothing runs once the activity is already closing.
        if (owner.isDestroyed || owner.isFinishing) {
            return
        }

        AdManager.showInsert(owner, "Ad_News_Back_Insert", fromPush = insertAdEnabled)

        if (openNewsList) {
            AppContext.start(NewsListActivity::class.java)
        } else {
            owner.finish()
        }
    }
}
