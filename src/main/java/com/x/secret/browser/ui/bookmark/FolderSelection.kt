package com.x.secret.browser.ui.bookmark

import app.core.BookmarkFolders

/** The folder list handed to the folder picker (an ArrayList, filled before the picker opens). */
val BookmarkFolders.bookmarks: Lazy<Any?>
    get() = lazyDefault
