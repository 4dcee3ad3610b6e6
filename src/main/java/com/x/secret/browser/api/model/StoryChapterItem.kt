package com.x.secret.browser.api.model

/** A chapter of a story's chapter list (its id, title, text address and key), as the reader loads it. */
typealias StoryChapterItem = app.model.ChapterContent
