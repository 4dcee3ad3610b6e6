// The streaming JSON reader of the animation parser: Lottie's public reader (on the class path).
package json

typealias JsonStreamReader = com.airbnb.lottie.parser.moshi.JsonReader
