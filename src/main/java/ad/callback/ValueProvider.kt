package ad.callback

/** Supplies an empty value of one type and tells whether a value is of that type. */
interface ValueProvider {
    fun getValue(): Any

    fun isValidValue(value: Any): Boolean
}
