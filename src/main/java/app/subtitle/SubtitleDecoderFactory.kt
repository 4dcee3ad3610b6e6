/*
 * Implements several interfaces, mostly with empty or pass-through methods, and chooses subtitle
 * handling by the format's sample MIME type. h accepts eight MIME types. a maps four of them to 1
 * and the other four to 2, and g builds a matching decoder, passing initializationData to the
 * decoders that take it. Both a and g throw IllegalArgumentException for any other type, so h is
 * the check to run first. The companion adds a parenthesis-tolerant string comparison and binding
 * of an argument array to a SQLite program.
 */
package app.subtitle

import androidx.sqlite.db.SupportSQLiteProgram
import android.text.InputFilter
import android.text.method.KeyListener
import android.text.method.TransformationMethod
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.media3.common.Format
import g4.j_2
import java.util.Collections
import ob.m_2
import v.c1_2
import v.q_2

open class SubtitleDecoderFactory(
    val subtitleDecoderFactoryType: Int
) : q_2, c3.p_2, o3.f_2, g4.i_2, z4.c_2 {
    /**
     * Each open hook here is inert: the class reports itself disabled, the setters ignore their
     * input, and the filter and transformation hooks return what they receive.
     */
    open fun isEnabled(): Boolean {
        return false
    }

    open fun setEnabledFlag(flagEnabledFlag: Boolean) {
    }

    open fun setCheckedState(state: Boolean) {
    }

    open fun setFlags(flags: Int) {
    }

    open fun applyTransformation(transformation: TransformationMethod?): TransformationMethod? {
        return transformation
    }

    open fun filterKeyListener(keyListener: KeyListener?): KeyListener? {
        return keyListener
    }

    open fun applyInputFilters(filters: Array<InputFilter>?): Array<InputFilter>? {
        return filters
    }

    open fun onCreateInputConnection(connection: InputConnection?, info: EditorInfo?): InputConnection? {
        return connection
    }

    open fun release() {

    }

    final override fun i(viewState: c1_2?) {
    }

    final override fun m() {

    }

    final override fun c(index: Int) {

    }

    // Cue replacement behavior for each supported subtitle MIME type
    final override fun a(format: Format): Int {
        return when (val mimeType = format.sampleMimeType) {
            "text/vtt", "text/x-ssa", "application/x-subrip", "application/ttml+xml" -> 1
            "application/x-mp4-vtt", "application/x-quicktime-tx3g", "application/pgs", "application/dvbsubs" -> 2
            else -> throw IllegalArgumentException("Unsupported MIME type: $mimeType")
        }
    }

    /**
     * The accepted set matches exactly the cases of a and g, so when this returns true neither of
     * them throws; a null sampleMimeType gives false.
     */
    final override fun h(format: Format): Boolean {
        return format.sampleMimeType == "text/x-ssa"
                || format.sampleMimeType == "text/vtt"
                || format.sampleMimeType == "application/x-mp4-vtt"
                || format.sampleMimeType == "application/x-subrip"
                || format.sampleMimeType == "application/x-quicktime-tx3g"
                || format.sampleMimeType == "application/pgs"
                || format.sampleMimeType == "application/dvbsubs"
                || format.sampleMimeType == "application/ttml+xml"
    }

    final override fun b(decoderType: c3.l_2?, config: c3.i_2?): l3.o_2 {
        return c3.o_2(decoderType, config)
    }

    final override fun e(): l3.o_2 {
        return c3.o_2(c3.l_2.n, null)
    }

    /**
     * All three arguments are ignored, and an empty list is always wrapped through t.c_2.M.
     */
    final override fun f(first: Int, second: Int, items: List<*>?): m_2<*> {
        return t.c_2.M(Collections.emptyList<Any>())
    }

    /**
     * Only the SSA, tx3g and DVB decoders get the format's initializationData.
     */
    final override fun g(format: Format): j_2 {
        return when (val mimeType = format.sampleMimeType) {
            "text/x-ssa" -> k4.b_2(format.initializationData)
            "text/vtt" -> o4.j_2()
            "application/x-mp4-vtt" -> o4.a_2()
            "application/ttml+xml" -> m4.e_2()
            "application/x-subrip" -> l4.a_2()
            "application/x-quicktime-tx3g" -> n4.a_2(format.initializationData)
            "application/pgs" -> x5.o_2(4)
            "application/dvbsubs" -> i4.h_2(format.initializationData)
            else -> throw IllegalArgumentException("Unsupported MIME type: $mimeType")
        }
    }

    /**
     * Presentation times pass through unchanged.
     */
    final override fun d(presentationTimeUs: Long): Long {
        return presentationTimeUs
    }

    final override fun n(param: Int, value: Any?) {

    }

    /**
     * Type 7 prints "Empty"; other values fall back to the default class-and-hash string.
     */
    final override fun toString(): String {
        return when (subtitleDecoderFactoryType) {
            7 -> "Empty"
            else -> super.toString()
        }
    }

    companion object {
        /**
         * Whether [current] equals [expression], either directly or once a single pair of
         * parentheses enclosing all of [current] is removed and the rest is trimmed.
         */
        fun matchesIgnoringParens(current: String, expression: String?): Boolean {
            if (current == expression) {
                return true
            }
            var surrounded = false
            if (current.isNotEmpty()) {
                var depth = 0
                var index = 0
                while (true) {
                    if (index >= current.length) {
                        // The string is treated as surrounded only when the scan reaches the end
                        // with depth 0, so an unbalanced "((a)" ends at depth 1 and fails.
                        surrounded = depth == 0
                        break
                    }
                    val c = current[index]
                    if (index == 0 && c != '(') {
                        break
                    }
                    if (c == '(') {
                        depth++
                    } else if (c == ')') {
                        depth--
                        if (depth == 0 && index != current.length - 1) {
                            break
                        }
                    }
                    index++
                }
            }
            if (!surrounded) {
                return false
            }
            // Only the inner text is trimmed; expression is compared as given.
            val substring = current.substring(1, current.length - 1)
            return substring.trim() == expression
        }

        /**
         * SQLite parameters are 1-based, hence objElement + 1, and a null array binds nothing.
         * Float is widened to double, Int, Short and Byte to long, and Boolean is bound as 1 or 0.
         */
        fun bindArgs(statement: SupportSQLiteProgram, objArray: Array<out Any?>?) {
            objArray ?: return
            for (objElement in objArray.indices) {
                when (val obj = objArray[objElement]) {
                    null -> statement.bindNull(objElement + 1)
                    is ByteArray -> statement.bindBlob(objElement + 1, obj)
                    is Float -> statement.bindDouble(objElement + 1, obj.toDouble())
                    is Double -> statement.bindDouble(objElement + 1, obj)
                    is Long -> statement.bindLong(objElement + 1, obj)
                    is Int -> statement.bindLong(objElement + 1, obj.toLong())
                    is Short -> statement.bindLong(objElement + 1, obj.toLong())
                    is Byte -> statement.bindLong(objElement + 1, obj.toLong())
                    is String -> statement.bindString(objElement + 1, obj)
                    is Boolean -> statement.bindLong(objElement + 1, if (obj) 1L else 0L)
                    else -> throw IllegalArgumentException("Cannot bind $obj at index ${objElement + 1} " +
                            "Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String")
                }
            }
        }
    }
}
