package app.browser.news

/** The news list screen, as the pager and tab callbacks name it. */
typealias ValueTypeParser = news.NewsBaseActivity
