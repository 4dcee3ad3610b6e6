/*
 * Small helpers for the serializer types: building a map serializer, wrapping a strategy so it
 * accepts null, and referencing KeySerializer.
 */
package serializers

import kotlin.jvm.internal.k0_2
import serialization.DeserializationStrategy
import serialization.elements.ElementSerializer
import serialization.internal.KeySerializer
import serialization.internal.MapSerializer
import serialization.internal.NullableSerializer

fun createMapSerializer() = MapSerializer(KeySerializer, ElementSerializer, 1)

/**
 * Already-nullable descriptors return this as is, so a strategy is never wrapped twice.
 */
fun <T: Any> DeserializationStrategy<T>.toNullable():DeserializationStrategy<T?> = if(descriptor.isNullable) this else NullableSerializer(this)

fun k0_2.ensureKeySerializer() {
    KeySerializer
}
