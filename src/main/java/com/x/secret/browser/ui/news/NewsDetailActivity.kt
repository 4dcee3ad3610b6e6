package com.x.secret.browser.ui.news

import androidx.compose.runtime.internal.StabilityInferred
import news.NewsDetailBaseActivity

/**
 * NewsDetailActivity - News detail page
 */
@StabilityInferred(parameters = 0)
class NewsDetailActivity : NewsDetailBaseActivity()
