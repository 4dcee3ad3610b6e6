package app.browser.init

import app.core4.NewsEntity

// The news item's fields in the call form the deep-link dialog reads them in.

internal fun NewsEntity.getNewsTitle(): String? = newsTitle

internal fun NewsEntity.getMediaName(): String? = mediaName

internal fun NewsEntity.getPublishTime(): Long = publishTime

internal fun NewsEntity.getType(): Int = type

internal fun NewsEntity.getBestImageUrl(): String? = bestImageUrl
