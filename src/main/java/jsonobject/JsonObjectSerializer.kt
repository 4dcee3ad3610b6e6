/*
 * Reads and writes NativeAdListener2 values through a MapSerializer: deserialize decodes a map and
 * wraps it in a new NativeAdListener2, and serialize passes the value to the same kind of
 * serializer. The descriptor is JsonObjectDescriptor, so both directions report the same serial
 * name.
 */
package jsonobject

import com.bumptech.glide.c_2
import descriptors.SerialDescriptor
import encoding.Decoder
import encoding.Encoder
import primitives.StringSerializer
import serialization.DeserializationStrategy
import serializers.MapSerializer
import serializers.serializer

object JsonObjectSerializer : DeserializationStrategy<NativeAdListener2> {
    override val descriptor: SerialDescriptor = JsonObjectDescriptor

    override fun deserialize(decoder: Decoder): NativeAdListener2 {
        c_2.e(decoder)
        String.serializer()
        val stringSerializer = StringSerializer
        val elementSerializer = JsonElementSerializer
        val map = MapSerializer().deserialize(decoder)

        return NativeAdListener2(map)
    }

    override fun serialize(encoder: Encoder, value: NativeAdListener2) {
        c_2.c(encoder)
        String.serializer()
        val stringSerializer = StringSerializer
        val elementSerializer = JsonElementSerializer
        MapSerializer().serialize(encoder, value)
    }
}
