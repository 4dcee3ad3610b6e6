/*
 * Describes a JSON object for serialization as a map. The serial name is fixed to
 * "kotlinx.serialization.json.JsonObject", while kind, element count, names, descriptors,
 * annotations, optionality, nullability and inline status are all forwarded to the descriptor of a
 * MapSerializer.
 */
package jsonobject

import descriptors.SerialDescriptor
import descriptors.SerialKind
import primitives.StringSerializer
import serializers.MapSerializer
import serializers.serializer

object JsonObjectDescriptor : SerialDescriptor {

    private val delegate: SerialDescriptor

    init {
        String.serializer()
        val stringSerializer = StringSerializer
        val elementSerializer = JsonElementSerializer
        // The delegate is built once, when the object is first initialized, and is shared by every
        // forwarded call.
        delegate = MapSerializer().descriptor
    }

    override val serialName: String = "kotlinx.serialization.json.JsonObject"

    override val isNullable: Boolean get() = delegate.isNullable

    override fun getElementIndex(name: String): Int = delegate.getElementIndex(name)

    override val elementsCount: Int get() = delegate.elementsCount

    override fun getElementName(index: Int): String = delegate.getElementName(index)

    override fun getElementAnnotations(index: Int): List<Annotation> = delegate.getElementAnnotations(index)

    override fun getElementDescriptor(index: Int): SerialDescriptor = delegate.getElementDescriptor(index)

    override val annotations: List<Annotation>
        get() = delegate.annotations

    override val kind: SerialKind get() = delegate.kind

    override fun isElementOptional(index: Int): Boolean = delegate.isElementOptional(index)

    override val isInline: Boolean
        get() = delegate.isInline
}
