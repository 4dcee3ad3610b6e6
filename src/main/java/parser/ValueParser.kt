// Stand-in for the animation parser's value-parser role merged into app.purchase.PurchaseHelper (Lottie's
// own interface is package-private), with the number reader that role uses.
package parser

import com.airbnb.lottie.parser.moshi.JsonReader.Token
import json.JsonStreamReader
import stream.StreamException

interface ValueParser {
    @Throws(StreamException::class)
    fun parse(secretKey: JsonStreamReader, factor: Float): Any?
}

object JsonValues {
    /** Reads a number, or the first element of an array of numbers (the rest is skipped). */
    @JvmStatic
    @Throws(StreamException::class)
    fun readNumber(reader: JsonStreamReader): Float {
        return when (val token = reader.peek()) {
            Token.NUMBER -> reader.nextDouble().toFloat()
            Token.BEGIN_ARRAY -> {
                reader.beginArray()
                val value = reader.nextDouble().toFloat()
                while (reader.hasNext()) {
                    reader.skipValue()
                }
                reader.endArray()
                value
            }
            else -> throw IllegalArgumentException("Unknown value for token of type $token")
        }
    }
}
