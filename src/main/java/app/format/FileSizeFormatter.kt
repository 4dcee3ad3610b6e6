package app.format

/** The loaded-ad report under the name these callers import; the object is app.size.FileSizeFormatter. */
typealias FileSizeFormatter = app.size.FileSizeFormatter
