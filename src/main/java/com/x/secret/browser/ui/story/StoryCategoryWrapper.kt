package com.x.secret.browser.ui.story

import app.model.BookInfo

/** A page of stories as the story list screens show it (a category page, search suggestions). */
class StoryCategoryWrapper(@JvmField val stories: List<BookInfo>?) {
    /** The same stories under the name the search screen reads them by. */
    val bookList: List<BookInfo>?
        get() = stories
}
