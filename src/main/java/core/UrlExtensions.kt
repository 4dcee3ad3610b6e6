package core

import app.core.UrlUtils

/** The link with the gclid of an ad click carried over (see [UrlUtils.appendGclid]). */
fun String?.appendGclid(): String? = UrlUtils.appendGclid(this)
