/*
 * Converts between small integer codes and fixed strings, and wraps one-line helpers for string
 * building, spans, JSON and null checks. Each name function is a plain when over 1-based codes.
 * Some fall back to the literal string "null" for unknown codes, while others throw
 * NullPointerException. The two parse functions are the reverse direction and reject null and
 * unknown names with exceptions.
 */
package app.callbacks

import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import com.google.firebase.perf.util.Timer
import com.inmobi.media.l5_2
import com.inmobi.media.ub_2
import enums.EnumValues
import flags.FlagStore
import json.JsonDecoder
import json.JsonValue
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Reflection
import kotlin.jvm.internal.MutablePropertyReference1Impl
import metrics.TimerRecorder
import org.json.JSONObject
import org.xml.sax.Attributes
import kotlin.reflect.KMutableProperty1
import svg.XmlElementType
import trace.TraceLogger
import java.util.UUID

fun alignName(
    ordinal: Int
): String {
    // Unknown codes, including 0, return the four-letter string "null" rather than a null
    // reference.
    return when (ordinal) {
        1 -> "meet"
        2 -> "slice"
        else -> "null"
    }
}

fun unitName(
    ordinal: Int
): String {
    // This is the inverse of parseUnit: parseUnit("mm") gives 6 and unitName(6) gives "mm".
    return when (ordinal) {
        1 -> "px"
        2 -> "em"
        3 -> "ex"
        4 -> "in"
        5 -> "cm"
        6 -> "mm"
        7 -> "pt"
        8 -> "pc"
        9 -> "percent"
        else -> "null"
    }
}

fun playerStateName(
    ordinal: Int
): String {
    // Gives the same names as recorderStateName for 1..8, but returns "null" for other codes
    // instead of throwing.
    return when (ordinal) {
        1 -> "INITIALIZED"
        2 -> "PENDING_OPEN"
        3 -> "OPENING"
        4 -> "OPENED"
        5 -> "CLOSING"
        6 -> "REOPENING"
        7 -> "RELEASING"
        8 -> "RELEASED"
        else -> "null"
    }
}

fun parseSpreadMethod(
    spreadName: String?
): Int {
    if (spreadName == null) {
        throw NullPointerException("Name is null")
    }
    // Matching is exact and case-sensitive, so "reflect" gives 2 but "Reflect" throws
    // IllegalArgumentException.
    return when (spreadName) {
        "pad" -> 1
        "reflect" -> 2
        "repeat" -> 3
        else -> throw IllegalArgumentException("No enum constant com.caverock.androidsvg.SVG.GradientSpread.$spreadName")
    }
}

fun parseUnit(
    unitName: String?
): Int {
    if (unitName == null) {
        throw NullPointerException("Name is null")
    }
    // Uses the same codes as unitName. An unknown name such as "vw" throws
    // IllegalArgumentException.
    return when (unitName) {
        "px" -> 1
        "em" -> 2
        "ex" -> 3
        "in" -> 4
        "cm" -> 5
        "mm" -> 6
        "pt" -> 7
        "pc" -> 8
        "percent" -> 9
        else -> throw IllegalArgumentException("No enum constant com.caverock.androidsvg.SVG.Unit.${unitName}")
    }
}

fun intValues(): IntArray {
    return EnumValues.of(18)
}

fun isFlaggedState(
    state: Int
): Boolean {
    // Only 4 and 5 give true. Codes 1 to 3 give false, and any other code, including 0, throws
    // NullPointerException.
    return when (state) {
        1 -> false
        2 -> false
        3 -> false
        4 -> true
        5 -> true
        else -> throw NullPointerException()
    }
}

fun frameStatsKey(
    kind: Int
): String {
    // Each code from 1 to 6 maps to one fixed key. Any other code throws NullPointerException
    // instead of returning a default.
    return when (kind) {
        1 -> "_fstec"
        2 -> "_fsntc"
        3 -> "_tsns"
        4 -> "_fr_tot"
        5 -> "_fr_slo"
        6 -> "_fr_fzn"
        else -> throw NullPointerException()
    }
}

fun animationKey(
    kind: Int
): String {
    // Each code from 1 to 6 maps to one fixed key, and any other code throws NullPointerException.
    return when (kind) {
        1 -> "_as"
        2 -> "_astui"
        3 -> "_astfd"
        4 -> "_asti"
        5 -> "_fs"
        6 -> "_bs"
        else -> throw NullPointerException()
    }
}

fun fromIndex(
    index: Int
): Int {
    // Returns 1 and 2 unchanged. fromIndex(3) throws NullPointerException.
    return when (index) {
        1 -> 1
        2 -> 2
        else -> throw NullPointerException()
    }
}

// Throws a NullPointerException naming the expression when value is null.
fun lengthAfter(
    value: String?,
    action: String,
    minLength: Int
): Int {
    Intrinsics.checkNotNullExpressionValue(value, action)
    // The result can be negative: "abc" with minLength 5 gives -2.
    return value!!.length - minLength
}

fun attributeOrdinal(
    attributes: Attributes,
    index: Int
): Int {
    return XmlElementType.fromName(attributes.getLocalName(index)).ordinal
}

fun substringRange(
    minLength: Int,
    capacity: Int,
    target: String,
    targetLocalName: Int
): String {
    // The end index is exclusive and equals capacity + minLength. For "abcdef" with start 1,
    // capacity 2 and minLength 1, the end is 3 and the result is "bc". An end beyond the length,
    // or one below the start, throws IndexOutOfBoundsException.
    return target.subSequence(targetLocalName, capacity + minLength).toString()
}

fun appendHex(
    capacity: Int,
    isStrict: StringBuilder
): String {
    // Appends lowercase hex and changes the caller's builder. 255 appends "ff", and -1 appends
    // "ffffffff" in two's complement.
    isStrict.append(Integer.toHexString(capacity))
    return isStrict.toString()
}

fun classNameWith(
    ordinal: Number,
    previousIndex: String
): String {
    // The boxed runtime class is named, so an Int argument gives "java.lang.Integer" followed by
    // previousIndex.
    return ordinal.javaClass.getName() + previousIndex
}

fun randomUuid(
    previousIndex: String
): String {
    // Returns a new random UUID in its 36-character form on every call.
    return UUID.randomUUID().toString()
}

fun appendIntAndChar(
    isStrict: StringBuilder,
    capacity: Int,
    bodyJson: Char
): String {
    // The int is appended in decimal before the char: a builder holding "x" with 12 and ','
    // becomes "x12,".
    isStrict.append(capacity)
    isStrict.append(bodyJson)
    return isStrict.toString()
}

fun appendListAndChar(
    isStrict: StringBuilder,
    data: List<*>,
    bodyJson: Char
): String {
    // The list is appended through its toString, so listOf(1, 2) with ';' adds "[1, 2];".
    isStrict.append(data)
    isStrict.append(bodyJson)
    return isStrict.toString()
}

fun appendMessage(
    minLength: Throwable,
    isStrict: StringBuilder
): String {
    // When the throwable has no message, StringBuilder appends the text "null".
    isStrict.append(minLength.message)
    return isStrict.toString()
}

fun kotlinClass(
    bodyJson: Class<*>,
    qualifiedName: String,
    js: String
): KMutableProperty1<*, *> {
    // Builds a mutable property reference from the owner class, the property name and the
    // signature string, then passes it through Reflection.
    return Reflection.mutableProperty1(MutablePropertyReference1Impl(bodyJson, qualifiedName, js, 0))
}

fun buildJsonPair(
    targetLocalName: String,
    targetNsUri: Int,
    localNameOrNull: String,
    bodyJson: Int
): JSONObject {
    val jsonObject = JSONObject()
    jsonObject.put(targetLocalName, targetNsUri)
    // If both keys are equal the second put replaces the first, so ("a", 1, "a", 2) gives {"a":2}.
    jsonObject.put(localNameOrNull, bodyJson)
    return jsonObject
}

// Each argument is checked against the parameter name passed after it.
fun invokeProvider(
    bodyJsonOrNull: String?,
    path: String,
    json: JSONObject?,
    action: String,
    callback: JsonDecoder?,
    js: String
): JsonValue {
    Intrinsics.checkNotNullParameter(bodyJsonOrNull, path)
    Intrinsics.checkNotNullParameter(json, action)
    Intrinsics.checkNotNullParameter(callback, js)
    // Decoding happens only after all three checks pass, so the !! here cannot see null.
    return callback!!.decode()
}

fun applyStyleSpan(
    nsUri: Int,
    isQualifiedName: SpannableStringBuilder,
    uri: Int,
    attributes: Int,
    minLength: Int
) {
    // nsUri is passed to StyleSpan as the style. uri and attributes are the span's start and end,
    // and minLength is the setSpan flags value.
    val spanFlags = StyleSpan(nsUri)
    isQualifiedName.setSpan(
        spanFlags,
        uri,
        attributes,
        minLength
    )
}

fun applyUnderlineSpan(
    isQualifiedName: SpannableStringBuilder,
    uri: Int,
    attributes: Int,
    minLength: Int
) {
    // Uses the same start, end and flags order as applyStyleSpan, but applies an underline instead
    // of a style.
    isQualifiedName.setSpan(
        UnderlineSpan(),
        uri,
        attributes,
        minLength
    )
}

fun stopTimer(
    newValue: Timer,
    path: TimerRecorder,
    logger: TimerRecorder
) {
    // If path and logger are the same recorder, the log sees the duration set here, because the
    // set runs first.
    path.setDuration(newValue.c())
    TraceLogger.log(logger)
}

fun logAttribute(
    body: String?,
    bodyJson: String,
    qualifiedNameOrNull: ub_2,
    js: String,
    isQualifiedName: l5_2,
    action: String
) {
    Intrinsics.checkNotNullExpressionValue(body, bodyJson)
    // stringPlus joins js with the string form of qualifiedNameOrNull, and the joined text is
    // passed to a after action.
    isQualifiedName.a(action, Intrinsics.stringPlus(js, qualifiedNameOrNull))
}

fun runProvider(
    value: String?,
    bodyJsonOrNull: String,
    json: JSONObject?,
    loggerName: String,
    callback: JsonDecoder?,
    action: String
) {
    Intrinsics.checkNotNullParameter(value, bodyJsonOrNull)
    Intrinsics.checkNotNullParameter(json, loggerName)
    Intrinsics.checkNotNullParameter(callback, action)
    // Runs the same checks as invokeProvider but discards the decoded value.
    callback!!.decode()
}

fun getBooleanValue(
    capacity: FlagStore,
    ordinal: Int,
    previousIndex: String
): Boolean {
    val value = capacity.get(ordinal)
    // Throws NullPointerException with previousIndex as the message if the store returns null.
    Intrinsics.checkNotNullExpressionValue(value, previousIndex)
    return value
}

fun validateArgs(
    bodyJsonOrNull: String?,
    bodyJson: String,
    json: JSONObject?,
    js: String,
    callback: JsonDecoder?,
    action: String
) {
    // Only validates the arguments. Unlike runProvider, it never decodes.
    Intrinsics.checkNotNullParameter(bodyJsonOrNull, bodyJson)
    Intrinsics.checkNotNullParameter(json, js)
    Intrinsics.checkNotNullParameter(callback, action)
}

fun recorderStateName(
    value: Int
): String {
    return when (value) {
        1 -> "INITIALIZED"
        2 -> "PENDING_OPEN"
        3 -> "OPENING"
        4 -> "OPENED"
        5 -> "CLOSING"
        6 -> "REOPENING"
        7 -> "RELEASING"
        8 -> "RELEASED"
        else -> throw NullPointerException()
    }
}

fun blendModeName(
    index: Int
): String {
    // Unknown codes give the string "null".
    return when (index) {
        1 -> "MERGE"
        2 -> "ADD"
        3 -> "SUBTRACT"
        4 -> "INTERSECT"
        5 -> "EXCLUDE_INTERSECTIONS"
        else -> "null"
    }
}

fun mediaTypeName(
    local: Int
): String {
    // Code 4 gives the uppercase "NULL", which differs from the lowercase "null" fallback returned
    // for codes outside 1..7.
    return when (local) {
        1 -> "PRE_COMP"
        2 -> "SOLID"
        3 -> "IMAGE"
        4 -> "NULL"
        5 -> "SHAPE"
        6 -> "TEXT"
        7 -> "UNKNOWN"
        else -> "null"
    }
}
