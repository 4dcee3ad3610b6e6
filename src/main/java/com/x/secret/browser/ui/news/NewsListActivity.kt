/*
 * Declares the news list screen, adding no behaviour to NewsBaseActivity.
 */
package com.x.secret.browser.ui.news

import androidx.compose.runtime.internal.StabilityInferred
import news.NewsBaseActivity

@StabilityInferred(parameters = 0)
class NewsListActivity : NewsBaseActivity() {

    companion object

}
