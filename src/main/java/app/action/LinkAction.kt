package app.action

import android.app.Activity
import android.view.View
import com.x.secret.browser.ui.init.InitWebViewActivity

/**
 * Opens one of the legal pages in InitWebViewActivity: kind 0 the user agreement (terms of
 * service), 1 the privacy policy. [label] is the link's text.
 */
class LinkAction(
    private val activity: Activity,
    val label: String,
    private val kind: Int
) : (View) -> Unit {

    override fun invoke(view: View) {
        val url = if (kind == 0) TERMS_URL else PRIVACY_URL
        InitWebViewActivity.start(activity, url, false)
    }

    companion object {
        const val TERMS_URL = "https://legal.example/terms-service.html"
        const val PRIVACY_URL = "https://legal.example/privacy-policy.html"
    }
}
