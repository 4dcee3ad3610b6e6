/*
 * Gathers stateless helpers: mappers from integer codes starting at 1 to constant names, a
 * dimension converter that uses the system display metrics, a one-entry Bundle factory, small
 * integer mixers and string-building shortcuts. The name mappers return the text "null" for an
 * unknown code, except captureOutcomeName, which throws.
 */
package app.math2

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import kotlin.jvm.internal.Intrinsics
import org.json.JSONObject

object MiscUtils2 {
  /**
   * An unknown code such as 0 gives the four-letter text "null", not a null reference.
   */
  fun configStatusName(status: Int): String = when (status) {
    1 -> "OK"
    2 -> "BAD_CONFIG"
    else -> "null"
  }

  fun authStatusName(status: Int): String = when (status) {
    1 -> "OK"
    2 -> "BAD_CONFIG"
    3 -> "AUTH_ERROR"
    else -> "null"
  }

  /**
   * Here an unknown outcome throws NullPointerException instead of returning "null"; for example 0
   * throws.
   */
  fun captureOutcomeName(outcome: Int): String = when (outcome) {
    1 -> "UNKNOWN"
    2 -> "NONE"
    3 -> "READY"
    4 -> "FIRED"
    else -> throw NullPointerException()
  }

  fun migrationStatusName(status: Int): String = when (status) {
    1 -> "ATTEMPT_MIGRATION"
    2 -> "NOT_GENERATED"
    3 -> "UNREGISTERED"
    4 -> "REGISTERED"
    5 -> "REGISTER_ERROR"
    else -> "null"
  }

  fun initStepName(step: Int): String = when (step) {
    1 -> "INITIALIZE"
    2 -> "SWITCH_TO_SOURCE_SERVICE"
    3 -> "DECODE_DATA"
    else -> "null"
  }

  fun resolutionName(resolution: Int): String = when (resolution) {
    1 -> "VGA"
    2 -> "PREVIEW"
    3 -> "RECORD"
    4 -> "MAXIMUM"
    5 -> "NOT_SUPPORT"
    else -> "null"
  }

  fun sourceName(source: Int): String = when (source) {
    1 -> "SOURCE"
    2 -> "TRANSFORMED"
    3 -> "NONE"
    else -> "null"
  }

  fun imageFormatName(format: Int): String = when (format) {
    1 -> "PRIV"
    2 -> "YUV"
    3 -> "JPEG"
    4 -> "RAW"
    else -> "null"
  }

  fun processStateName(state: Int): String = when (state) {
    1 -> "IDLE"
    2 -> "QUEUING"
    3 -> "QUEUED"
    4 -> "RUNNING"
    else -> "null"
  }

  /**
   * name serves only as the message of the not-null check; units is a TypedValue unit constant, so
   * with density 2.0, 16 in COMPLEX_UNIT_DIP gives 32.0 pixels.
   */
  fun convertDimension(name: String, units: Int, size: Float): Float {
    val metrics = Resources.getSystem().displayMetrics
    Intrinsics.checkNotNullExpressionValue(metrics, name)
    return TypedValue.applyDimension(units, size, metrics)
  }

  fun createStringBundle(key: String?, value: String?): Bundle = Bundle().apply {
    putString(key, value)
  }

  /**
   * Int.hashCode is the value itself, so hashCombine(3, 4, 31) = (3 + 4) * 31 = 217; overflow
   * wraps silently.
   */
  @JvmStatic
  fun hashCombine(value: Int, factor: Int, shift: Int): Int {
    return (value.hashCode() + factor) * shift
  }

  /**
   * Example: computeRemainder(2, 3, 4, 30) = 30 - (2 + 3) * 4 = 10.
   */
  fun computeRemainder(x: Int, y: Int, multiplier: Int, step: Int): Int {
    return step - (x + y) * multiplier
  }

  /**
   * Long.hashCode XORs the high half into the low half, so a small non-negative count hashes to
   * itself: hashLong(5, 2, 3) = (5 + 2) * 3 = 21.
   */
  fun hashLong(count: Long, x: Int, y: Int): Int {
    return (count.hashCode() + x) * y
  }

  /**
   * Throws every time and ignores value.
   */
  fun throwClassCast(value: Any?) {
    throw ClassCastException()
  }

  /**
   * A null prefix makes the StringBuilder constructor throw NullPointerException, while a null
   * value is appended as "null".
   */
  fun concat2(prefix: String?, value: String?): String {
    return StringBuilder(prefix).append(value).toString()
  }

  /**
   * Null parts become the text "null", so concat3("a", null, "b") gives "anullb".
   */
  fun concat3(prefix: String?, value: String?, suffix: String?): String {
    return prefix + value + suffix
  }

  @JvmStatic
  fun appendAndReturn(builder: StringBuilder, value: Any?, suffix: String?): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
  }

  fun appendCharAndReturn(builder: StringBuilder, value: String?, suffix: Char): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
  }

  fun newBuilder(value: String?): StringBuilder {
    val builder = StringBuilder()
    return builder.append(value)
  }

  @JvmStatic
  fun concatMixed5(prefix: String?, value: Int, count: String?, idx: Int, suffix: String?): String {
    return StringBuilder(prefix)
      .append(value)
      .append(count)
      .append(idx)
      .append(suffix)
      .toString()
  }

  @JvmStatic
  fun newBuilderWithInt(prefix: String?, value: Int, suffix: String?): StringBuilder {
    return StringBuilder(prefix)
      .append(value)
      .append(suffix)
  }

  fun newBuilderWithLong(prefix: String?, value: Long, suffix: String?): StringBuilder {
    return StringBuilder(prefix).append(value).append(suffix)
  }

  fun concatLong3(prefix: String?, value: Long, suffix: String?): String {
    return StringBuilder(prefix).append(value).append(suffix).toString()
  }
}
