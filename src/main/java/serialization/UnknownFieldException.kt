/*
 * Serialization error for an unrecognized field, built either from a message or from the field's
 * index.
 */
package serialization

import kotlinx.serialization.SerializationException

public open class UnknownFieldException public constructor(message: String) : SerializationException(message) {
    public constructor(index: Int) : this("An unknown field for index $index")
}
