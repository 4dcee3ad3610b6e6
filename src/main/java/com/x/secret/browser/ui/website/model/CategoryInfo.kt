package com.x.secret.browser.ui.website.model

import app.api.WebSiteListData

/** One category of the web-site directory as the category strip shows it (id, name, icon). */
typealias CategoryInfo = WebSiteListData.Icon
