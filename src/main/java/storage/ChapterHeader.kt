package storage

import app.core4.Countable

/** A non-chapter row of the reader's chapter list; [viewType] is the row type the adapter shows (1: the header row). */
class ChapterHeader(val viewType: Int) : Countable {
    override fun count(): Int = viewType
}
