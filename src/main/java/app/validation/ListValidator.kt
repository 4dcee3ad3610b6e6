package app.validation

/** Checks a whole list. */
interface ListValidator {
    fun isValid(list: List<*>): Boolean
}
