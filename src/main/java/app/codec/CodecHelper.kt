/*
 * Groups unrelated static helpers with one class that acts as a codec adapter factory, a
 * do-nothing state callback, an instance factory and a parser for scaled number pairs.
 * createAdapter relies on createCodec to build a MediaCodec from the configured codec name, then
 * configures and starts it before wrapping it in a synchronous adapter. parseDescriptor and
 * toDescriptor convert in opposite directions between JVM type descriptor strings and descriptor
 * objects, and both recurse on array types. restoreState rebuilds a SavedStateHandle either from
 * default arguments or from parallel key and value lists in a saved bundle.
 */
package app.codec

import android.media.MediaCodec
import android.os.Bundle
import android.os.Parcelable
import android.os.Trace
import androidx.appcompat.widget.z3_2
import androidx.lifecycle.SavedStateHandle
import app.metadata.Modality
import callbacks.StateCallback
import components.ComponentDependency
import components.DependentComponent
import components.InstanceFactory
import descriptors.DeclarationModality
import com.google.zxing.ReaderException
import java.io.IOException
import json.JsonValueReader
import jvmtype.ArrayDescriptorType
import jvmtype.DescriptorType
import jvmtype.ObjectDescriptorType
import jvmtype.PrimitiveDescriptorType
import mediacodec.CodecAdapter
import mediacodec.CodecAdapterFactory
import mediacodec.CodecConfiguration
import mediacodec.SynchronousCodecAdapter
import parsers.ScaledValueParser
import primitives.JvmPrimitiveKind
import savedstate.StateRegistryController
import savedstate.StateRegistryOwner
import validation.ValidatedValue
import values.ScaleValue

class CodecHelper() : CodecAdapterFactory, StateCallback, InstanceFactory, ScaledValueParser {

    /**
     * The Int argument is ignored, so this builds the same object as the primary constructor.
     */
    constructor(@Suppress("UNUSED_PARAMETER") flag: Int) : this()

    companion object {
        @JvmField
        val instanceOne = CodecHelper()

        @JvmField
        val instanceTwo = CodecHelper()

        @JvmField
        val instanceThree = CodecHelper()

        @JvmField
        val instanceFour = CodecHelper()

        // This one is mutable and starts as null, unlike the four fixed instances above.
        @JvmField
        var instance: CodecHelper? = null

        @JvmStatic
        fun sizeToBits(value: Int): Int {
            // Picks a bit width from strict upper bounds checked in order: 10000 gives 15, 65535
            // falls through to 18, and anything from 262143 up throws, while negative values give
            // 13.
            return when {
                value < 8191 -> 13
                value < 32767 -> 15
                value < 65535 -> 16
                value >= 262143 -> throw IllegalArgumentException(
                    "Can't represent a size of $value in Constraints"
                )
                else -> 18
            }
        }

        @JvmStatic
        fun createController(owner: StateRegistryOwner): StateRegistryController {
            return StateRegistryController(owner)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun createCodec(format: CodecConfiguration): MediaCodec {
            val name = format.codecInfo.name
            Trace.beginSection("createCodec:$name")
            val codec = MediaCodec.createByCodecName(name)
            Trace.endSection()
            return codec
        }

        @JvmStatic
        fun parseDescriptor(representation: String): DescriptorType {
            // An empty string throws here because there is no first character.
            val firstChar = representation[0]
            // Primitive kinds are matched by the first character of their own descriptor, and this
            // check runs before the 'V', '[' and object cases.
            val jvmPrimitiveType =
                JvmPrimitiveKind.values().firstOrNull { it.getDesc()[0] == firstChar }
            if (jvmPrimitiveType != null) {
                return PrimitiveDescriptorType(jvmPrimitiveType)
            }

            // The else branch drops only the first and last characters, so "Ljava/lang/String;"
            // yields "java/lang/String", and the input must be at least two characters long.
            return when (firstChar) {
                'V' -> PrimitiveDescriptorType(null)
                '[' -> ArrayDescriptorType(parseDescriptor(representation.substring(1)))
                // any other descriptor is read as an object type "L...;"
                else -> ObjectDescriptorType(representation.substring(1, representation.length - 1))
            }
        }

        @JvmStatic
        @Suppress("DEPRECATION")
        fun restoreState(
            defaultSource: Bundle?,
            defaultArgs: Bundle?
        ): SavedStateHandle {
            // With no saved bundle, the default arguments are copied key by key into a fresh
            // handle, and with neither bundle the handle starts empty.
            if (defaultSource == null) {
                return if (defaultArgs == null) {
                    SavedStateHandle()
                } else {
                    val state = HashMap<String, Any?>()
                    for (key in defaultArgs.keySet()) {
                        state[key] = defaultArgs.get(key)
                    }
                    SavedStateHandle(state)
                }
            }
            // Once a saved bundle exists, defaultArgs is ignored and the state comes only from the
            // bundle's "keys" and "values" lists.
            val keys: ArrayList<*>? = defaultSource.getParcelableArrayList<Parcelable>("keys")
            val values: ArrayList<*>? = defaultSource.getParcelableArrayList<Parcelable>("values")
            // Entries are paired by index, so this throws IllegalStateException if either list is
            // missing or their sizes differ.
            check(keys != null && values != null && keys.size == values.size) {
                "Invalid bundle passed as restored state"
            }
            val result = LinkedHashMap<String, Any?>()
            for (i in keys.indices) {
                // Each key must be a String or the cast throws; the LinkedHashMap keeps the saved
                // order, and a repeated key keeps its later value.
                result[keys[i] as String] = values[i]
            }
            return SavedStateHandle(result)
        }

        @JvmStatic
        fun createObjectType(internalName: String): ObjectDescriptorType {
            return ObjectDescriptorType(internalName)
        }

        @JvmStatic
        fun withValidator(default: Any, validator: Function1<*, *>): ValidatedValue {
            return ValidatedValue(default, validator)
        }

        @JvmStatic
        fun mapModality(modality: Modality?): DeclarationModality =
            when (modality) {
                Modality.FINAL -> DeclarationModality.FINAL
                Modality.OPEN -> DeclarationModality.OPEN
                Modality.ABSTRACT -> DeclarationModality.ABSTRACT
                Modality.SEALED -> DeclarationModality.SEALED
                else -> DeclarationModality.FINAL
            }

        @JvmStatic
        fun toDescriptor(type: DescriptorType): String {
            // Reverses parseDescriptor: a primitive with no kind prints as "V", and an object name
            // is wrapped back in 'L' and ';'.
            return when (type) {
                is ArrayDescriptorType -> "[" + toDescriptor(type.elementType)
                is PrimitiveDescriptorType -> type.jvmPrimitiveType?.getDesc() ?: "V"
                is ObjectDescriptorType -> "L" + type.internalName + ';'
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }

    @Throws(IOException::class)
    override fun createAdapter(format: CodecConfiguration): CodecAdapter {
        // Declared outside the try so the catch blocks can release a codec that was created but
        // then failed to configure or start; if creation itself throws, it is still null and
        // nothing is released.
        var codec: MediaCodec? = null
        try {
            codec = createCodec(format)
            Trace.beginSection("configureCodec")
            // A flags value of 0 leaves out the encode flag, so the codec is configured as a
            // decoder.
            codec.configure(format.mediaFormat, format.surface, format.crypto, 0)
            Trace.endSection()
            Trace.beginSection("startCodec")
            codec.start()
            Trace.endSection()
            // Only a configured and started codec reaches the adapter, and both exception types
            // are rethrown unchanged after the release.
            return SynchronousCodecAdapter(codec)
        } catch (e: IOException) {
            codec?.release()
            throw e
        } catch (e: RuntimeException) {
            codec?.release()
            throw e
        }
    }

    /**
     * Does nothing, as do onStop and onReset.
     */
    override fun onStart() {}

    /**
     * Each call builds a new DependentComponent instead of reusing one.
     */
    override fun create(container: z3_2): Any {
        return DependentComponent(container.e(ComponentDependency::class.java))
    }

    @Throws(ReaderException::class)
    override fun parse(reader: JsonValueReader, scale: Float): Any {
        // a peeked token of 1 means the two values are wrapped in an array
        val isArray = reader.peek() == 1
        if (isArray) {
            reader.beginArray()
        }
        // Only the first two numbers are used, and any later values in the same container are
        // skipped so that endArray finds the array's end.
        val x = reader.nextDouble().toFloat()
        val y = reader.nextDouble().toFloat()
        while (reader.hasNext()) {
            reader.skipValue()
        }
        if (isArray) {
            reader.endArray()
        }
        // The values are treated as percentages of scale, so [50, 200] with a scale of 2 gives
        // (1.0, 4.0).
        return ScaleValue(x / 100.0f * scale, y / 100.0f * scale)
    }

    override fun onStop() {}

    override fun onReset() {}
}
