package storage

/**
 * A non-chapter row of the reader's chapter list (ChapterLoadJob adds ChapterHeader(1), the header
 * row): the adapter reads such rows as KindValue, whose kind is the row type.
 */
typealias ChapterHeader = app.core4.KindValue
