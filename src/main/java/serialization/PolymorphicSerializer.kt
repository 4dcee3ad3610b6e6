/*
 * Describes a polymorphic value for a base class as a two-element structure of open polymorphic
 * kind. The first element is a "type" string and the second is a contextual "value" whose
 * descriptor name embeds the base class's simple name.
 */
package serialization

import builtins.serializer
import descriptors.PolymorphicKind
import descriptors.SerialDescriptor
import descriptors.SerialKind
import descriptors.buildSerialDescriptor
import serializers.Json
import kotlin.reflect.KClass

public class PolymorphicSerializer<T : Any> internal constructor(public val baseClass: KClass<T>) : Json<T>() {
    private val emptyAnnotations: List<Annotation> = emptyList()

    /**
     * Built on first access. PUBLICATION mode may let concurrent first readers each run the
     * builder, but all of them then see the single result that was kept.
     */
    override val descriptor: SerialDescriptor by lazy(LazyThreadSafetyMode.PUBLICATION) {
        buildSerialDescriptor("kotlinx.serialization.Polymorphic", PolymorphicKind.OPEN) {
            val elementDescriptor = buildSerialDescriptor(
                "kotlinx.serialization.Polymorphic<${baseClass.simpleName}>", SerialKind.CONTEXTUAL
            )
            element("type", String.serializer().descriptor)
            element("value", elementDescriptor)
        }
    }

    override fun toString(): String = "kotlinx.serialization.PolymorphicSerializer(baseClass: $baseClass)"
}
