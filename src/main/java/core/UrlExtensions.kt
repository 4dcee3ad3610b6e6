package core

import app.core.UrlUtils

/** The link with the gclid of an ad click carried over (see [UrlUtils.appendGclid]). */
fun String?.appendGclid(): String? = UrlUtils.appendGclid(this)

/** Whether the text is a web address (a host with or without scheme) rather than search words. */
val String.isWeb: Boolean
    get() = UrlUtils.isWebUrl(this)
