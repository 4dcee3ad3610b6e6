/*
 * Serves several callbacks of the news detail activity, chosen by kind. Kinds 3 and 4 receive
 * data, a news item to load or a load event, and every other kind treats the value as a clicked
 * View. Kind 3 picks the URL, loads it and starts the ad delay job. View kinds 0, 1 and 2 go back,
 * reload, or open a more-options popup, and any other kind shares.
 */
package app.browser.news

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ui.binding.ActivityNewsDetailBinding
import app.core3.PlacementResponse as LoadEvent
import app.handler.PopupItemHandler
import app.core4.NewsEntity as NewsItem
import cityselector.AnchoredPopup
import com.x.secret.browser.R
import kotlinx.coroutines.launch

internal class ViewClickListener(
    private val owner: NewsDetailActivity,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            3 -> {
                val item = value as NewsItem?
                if (item == null) {
                    val current = owner.newsItem
                    if (current == null) {
                        if (!owner.url.isNullOrEmpty()) {
                            owner.loadContent()
                        } else {
                            owner.finish()
                        }
                    } else {
                        owner.url = current.linkAddress
                        owner.loadContent()
                    }
                } else {
                    owner.newsItem = item
                    owner.url = item.linkAddress
                    owner.loadContent()
                }
                // The ad job is launched in lifecycleScope on every path above, and its handle is
                // kept in adJob.
                owner.adJob = owner.lifecycleScope.launch { AdDelayCoroutine(owner).run() }
            }
            4 -> {
                // The cast checks the type, and the event's content is unused; its arrival only
                // clears isAdLoading.
                value as LoadEvent
                owner.isAdLoading = false
            }
            else -> onViewClick(value as View)
        }
    }

    private fun onViewClick(view: View) {
        when (kind) {
            0 -> owner.onBackPressed()
            1 -> owner.reload(true)
            2 -> {
                val items = ArrayList<String>()
                // Once the web page has loaded, only open-in-browser is offered; before that, the
                // article-view option comes first.
                if (owner.isWebLoaded) {
                    items.add(owner.getString(R.string.web_open_in_browser))
                } else {
                    items.add(owner.getString(R.string.news_go_to_article_view))
                    items.add(owner.getString(R.string.web_open_in_browser))
                }
                val popup = ItemPickerPopup(owner, items)
                popup.onItemClick = PopupItemHandler(popup, items, owner, 1)
                val anchor = (owner.binding!! as ActivityNewsDetailBinding).ivTitleMore
                val loc = IntArray(2)
                anchor.getLocationOnScreen(loc)
                // An anchor in the lower half of the screen, for example y 1500 on a 2400-pixel
                // display, uses AnchoredPopup.showAnchored; otherwise the popup drops down below
                // the anchor.
                if (loc[1] > owner.resources.displayMetrics.heightPixels / 2) {
                    AnchoredPopup.showAnchored(popup, anchor, 1, 2, 0, 56)
                } else {
                    popup.showAsDropDown(anchor)
                }
                owner.popupWindow = popup
            }
            else -> owner.share()
        }
    }
}
