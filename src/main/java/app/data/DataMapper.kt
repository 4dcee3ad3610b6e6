package app.data

/** Turns a carried source into its items. */
interface DataMapper {
    fun toIterable(source: Any?): Iterable<*>?
}
