package app.sync

import app.api.Category

/** A navi row for a site from the cloud's navigation list; the cloud id and order are kept. */
fun app.api.ApiHelpers.Companion.cloudSpeedDialEntry(category: Category): app.core4.ConfigState {
    val entry = app.core4.ConfigState()
    category.id?.let { entry.requestId = it }
    entry.title = category.iconUrl ?: ""
    entry.description = category.name ?: ""
    entry.imageUrl = category.url ?: ""
    entry.linkUrl = category.desc ?: ""
    entry.position = category.index ?: 0
    return entry
}
