package app.files

/** Base of the lists a junk scan fills (APKs, trash files, the current selection). */
open class ItemStore
