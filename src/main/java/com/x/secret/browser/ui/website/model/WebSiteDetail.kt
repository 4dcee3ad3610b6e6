package com.x.secret.browser.ui.website.model

import app.website.category.WebSiteItem

/** One site of the web-site directory, as its row shows and saves it. */
typealias WebSiteDetail = WebSiteItem
