package app.model

/** A row of the icon list (iconlist), under the name the bookmark code uses. */
typealias ItemRecord = app.core4.ItemRecord
