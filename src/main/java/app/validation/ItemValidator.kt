package app.validation

/** Checks one value. */
interface ItemValidator {
    fun validate(value: Any?): Boolean
}
