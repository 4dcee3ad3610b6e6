package com.x.secret.browser.ui.story.main

import app.model.PageLayout

/** The page count of the page's chapter, which the page cutter stores in lineCount. */
val PageLayout.chapterPageCount: Int get() = lineCount
