package app.validation

/** Checks one value. */
interface ValueValidator {
    fun validate(value: Any?): Boolean
}
