package app.browser.news

import app.handler.PopupItemHandler
import com.x.secret.browser.R

/** The article screen's "more" menu (NewsDetailActivity.popupWindow): an item picker. */
typealias NewsMorePopup = ItemPickerPopup

/** The article's feedback dialog, made once per screen (NewsDetailActivity.lazyDefault). */
val NewsDetailActivity.feedbackDialog: FeedbackDialogFragment
    get() = lazyDefault.value as FeedbackDialogFragment

/**
 * Builds the "more" menu of the article screen with the entries ViewClickListener offers: the
 * reader view while the web page is not loaded yet, and open-in-browser; then feedback on the
 * article, as the menu handler of the first commit (app/download3/ActionLambda.kt kind 1) offers.
 */
fun NewsMorePopup(owner: NewsDetailActivity): ItemPickerPopup {
    val items = ArrayList<String>()
    if (!owner.isWebLoaded) {
        items.add(owner.getString(R.string.news_go_to_article_view))
    }
    items.add(owner.getString(R.string.web_open_in_browser))
    items.add(owner.getString(R.string.feedback))
    val popup = ItemPickerPopup(owner, items)
    popup.onItemClick = PopupItemHandler(popup, items, owner, 1)
    return popup
}
