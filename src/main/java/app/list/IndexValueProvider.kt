package app.list

/** Gives an int for the item at a position of a list: the view type of a multi-type list row. */
interface IndexValueProvider {
    fun getIndexValue(position: Int, list: List<*>): Int
}
