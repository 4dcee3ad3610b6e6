package com.x.secret.browser.ui.news

import androidx.compose.runtime.internal.StabilityInferred
import app.browser.news.NewsDetailActivity as NewsDetailBaseActivity

/**
 * NewsDetailActivity - News detail page
 */
@StabilityInferred(parameters = 0)
class NewsDetailActivity : NewsDetailBaseActivity()
