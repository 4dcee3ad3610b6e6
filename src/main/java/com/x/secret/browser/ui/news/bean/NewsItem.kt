package com.x.secret.browser.ui.news.bean

import app.core4.NewsEntity

/**
 * One row of the news list (NewsListAdapter): a news card wrapping [mItem] (type 11), or a row
 * without news made from its [type] alone (10 header, 12 ad, 9 footer). [exposed] marks an ad row
 * whose ad has been shown.
 */
class NewsItem(val type: Int, val mItem: NewsEntity?) {
    var exposed = false

    constructor(item: NewsEntity?) : this(TYPE_NEWS, item)

    constructor(type: Int) : this(type, null)

    /** The article's address. */
    val url: String? get() = mItem?.linkAddress

    companion object {
        const val TYPE_NEWS = 11
    }
}
