/*
 * Serialization error that carries the list of missing field names and an optional cause.
 */
package serialization

import kotlinx.serialization.SerializationException

public class MissingFieldException public constructor(
    public val missingFields: List<String>,
    message: String?,
    cause: MissingFieldException?
) : SerializationException(message, cause)
