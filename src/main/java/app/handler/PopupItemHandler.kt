package app.handler

import android.content.Intent
import android.net.Uri
import android.widget.PopupWindow
import app.browser.news.NewsDetailActivity
import app.browser.news.feedbackDialog
import com.x.secret.browser.R

/**
 * Handles a pick in the article screen's "more" menu ([kind] 1): the popup closes; the reader
 * entry shows the article page in the screen's WebView, open-in-browser hands the article's
 * address to a browser, feedback opens the article's feedback dialog.
 */
class PopupItemHandler(
    private val popup: PopupWindow,
    private val items: List<String>,
    private val owner: NewsDetailActivity,
    private val kind: Int,
) : (String, Int) -> Unit {

    override fun invoke(item: String, position: Int) {
        popup.dismiss()
        if (kind != 1) return
        when (item) {
            owner.getString(R.string.news_go_to_article_view) -> owner.showAdExitPlaceholder()
            owner.getString(R.string.web_open_in_browser) -> {
                val url = owner.currentUrl
                if (url.isNullOrEmpty()) return
                try {
                    owner.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
            owner.getString(R.string.feedback) -> owner.feedbackDialog.show(owner.supportFragmentManager)
        }
    }
}
