package app.carrier

/** Something that carries a source of items (DeepLinkHelper.toIterable reads it). */
interface Carrier {
    fun source(): Source

    interface Source {
        fun items(): Iterable<*>?
    }
}
