package app.adapter

/** Gives the type of the item at a position of a list (a list row's view type). */
interface ItemTypeSource {
    fun getIndexValue(position: Int, list: List<*>): Int
}
