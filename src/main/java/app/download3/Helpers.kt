/*
 * Stateless helpers fall into three groups: lookups between small integer codes and constant
 * names, string building on StringBuilder, and null checks that report the name of the failing
 * value. A few map, list and view utilities sit alongside them. Name codes start at 1. Some
 * lookups throw NullPointerException for an unknown code, while their twins return the text "null"
 * instead. Helpers itself holds no state, so its members can be called in any order.
 */
package app.download3

import androidx.lifecycle.Lifecycle
import app.core.KeyValueStore
import app.http.RequestBuilder
import app.list.ListItem
import app.schema.ColumnSchema
import app.schema.TableSchema
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Ref
import java.util.HashMap
import java.util.HashSet

object Helpers {
    /* ktlint-disable */
    
    fun cropHandleNameOrThrow(id: Int): String = when (id) {
        // Codes 1 to 15 map to the names in order. Any other code, 0 included, reaches else and
        // throws NullPointerException.
        1 -> "ALL"
        2 -> "TOP_LEFT"
        3 -> "TOP_RIGHT"
        4 -> "BOTTOM_LEFT"
        5 -> "BOTTOM_RIGHT"
        6 -> "TOP"
        7 -> "BOTTOM"
        8 -> "LEFT"
        9 -> "RIGHT"
        10 -> "OTHER_TOP_LEFT"
        11 -> "OTHER_TOP_RIGHT"
        12 -> "OTHER_BOTTOM_LEFT"
        13 -> "OTHER_BOTTOM_RIGHT"
        14 -> "DIAGONAL_FROM_TOP_LEFT"
        15 -> "DIAGONAL_FROM_TOP_RIGHT"
        else -> throw NullPointerException()
    }

    /**
     * Uses the same table as cropHandleNameOrThrow, but an unknown code yields the text "null", so
     * callers must compare strings to detect it.
     */
    fun cropHandleName(id: Int): String  = when (id) {
        1 -> "ALL"
        2 -> "TOP_LEFT"
        3 -> "TOP_RIGHT"
        4 -> "BOTTOM_LEFT"
        5 -> "BOTTOM_RIGHT"
        6 -> "TOP"
        7 -> "BOTTOM"
        8 -> "LEFT"
        9 -> "RIGHT"
        10 -> "OTHER_TOP_LEFT"
        11 -> "OTHER_TOP_RIGHT"
        12 -> "OTHER_BOTTOM_LEFT"
        13 -> "OTHER_BOTTOM_RIGHT"
        14 -> "DIAGONAL_FROM_TOP_LEFT"
        15 -> "DIAGONAL_FROM_TOP_RIGHT"
        else -> "null"
    }

    /**
     * Codes follow token order, so for example 5 gives "NAME". Codes outside 1 to 10 return
     * "null".
     */
    fun jsonTokenName(id: Int): String  = when (id) {
        1 -> "BEGIN_ARRAY"
        2 -> "END_ARRAY"
        3 -> "BEGIN_OBJECT"
        4 -> "END_OBJECT"
        5 -> "NAME"
        6 -> "STRING"
        7 -> "NUMBER"
        8 -> "BOOLEAN"
        9 -> "NULL"
        10 -> "END_DOCUMENT"
        else -> "null"
    }

    /**
     * Codes 1 to 5 run in order from PENDING_OPEN to CLOSED.
     */
    fun connectionStateName(id: Int): String  = when (id) {
        1 -> "PENDING_OPEN"
        2 -> "OPENING"
        3 -> "OPEN"
        4 -> "CLOSING"
        5 -> "CLOSED"
        else -> "null"
    }

    /**
     * A null name throws NullPointerException before matching, and any unknown non-null name
     * throws IllegalArgumentException. Each code returned here maps back to the same name through
     * destinationName.
     */
    fun parseDestination(value: String?): Int = value
                ?.let {
                when (it) {
                    "facebook" -> 1
                    "messenger" -> 2
                    else -> throw IllegalArgumentException("No enum constant com.facebook.share.model.AppInviteContent.Builder.Destination.$value")
                }
            } ?: throw NullPointerException("Name is null")

    /**
     * Matching is case-sensitive: "AUTO" gives 1, while "auto" throws IllegalArgumentException.
     */
    fun parseCompaction(value: String?): Int = value
                ?.let {
                when (it) {
                    "AUTO" -> 1
                    "TEXT" -> 2
                    "BYTE" -> 3
                    "NUMERIC" -> 4
                    else -> throw IllegalArgumentException("No enum constant com.google.zxing.pdf417.encoder.Compaction.$value")
                }
            } ?: throw NullPointerException("Name is null")

    fun destinationName(id: Int): String =
    when (id) {
        1 -> "facebook"
        2 -> "messenger"
        else -> throw NullPointerException()
    }

    /**
     * Only codes 1 and 2 have names. Anything else throws NullPointerException.
     */
    fun syncModeName(id: Int): String =
        when (id) {
        1 -> "BASE"
        2 -> "REALTIME"
        else -> throw NullPointerException()
    }

    /**
     * Multiplication binds first, so combineFour(2, 3, 4, 5) = 2*3+4+5 = 15. Int overflow wraps
     * silently.
     */
    fun combineFour(a: Int, b: Int, c: Int, d: Int): Int = a * b + c + d
    /**
     * The offset is added before multiplying. For "a" (hash 97), offset 1 and multiplier 31, the
     * result is (97+1)*31 = 3038.
     */
    fun hashWithOffset(str: String, offset: Int, multiplier: Int): Int = (str.hashCode() + offset) * multiplier

    /**
     * The three named checks run first, so a null argument fails with its own name before the list
     * is read. A null element then fails with resultName, and an index out of range throws from
     * get.
     */
    fun getListItemChecked(
        messaging: com.google.firebase.messaging.t_2?,
        messagingName: String,
        item: ListItem?,
        itemName: String,
        list: List<Any?>?,
        listName: String,
        index: Int,
        resultName: String,
    ): Any? {
        Intrinsics.checkNotNullParameter(messaging, messagingName)
        Intrinsics.checkNotNullParameter(item, itemName)
        Intrinsics.checkNotNullParameter(list, listName)
        val result = list!!.get(index)
        Intrinsics.checkNotNull(result, resultName)
        return result
    }

    /**
     * The result is the last element of list2, while list is only null-checked. An empty list2
     * makes last() throw NoSuchElementException.
     */
    fun getListLastChecked(
        messaging: com.google.firebase.messaging.t_2?,
        messagingName: String,
        item: ListItem?,
        itemName: String,
        list: List<Any?>?,
        listName: String,
        list2: List<Any?>,
        resultName: String,
    ): Any? {
        Intrinsics.checkNotNullParameter(messaging, messagingName)
        Intrinsics.checkNotNullParameter(item, itemName)
        Intrinsics.checkNotNullParameter(list, listName)
        val result = list2.last()
        Intrinsics.checkNotNull(result, resultName)
        return result
    }

    fun concatIntString(id: Int, str: String): String = id.toString() + str

    /**
     * The result depends only on clazz, and a nested class yields its binary name such as
     * Outer$Inner. A null owner throws with ownerName in the message.
     */
    fun getClassNameOf(owner: Lifecycle?, ownerName: String, clazz: Class<*>, nameExpression: String): String {
        Intrinsics.checkNotNullExpressionValue(owner, ownerName)
        val name = clazz.name
        Intrinsics.checkNotNullExpressionValue(name, nameExpression)
        return name
    }

    /**
     * For ("id=", 4, ";") the result is "id=4;".
     */
    fun concatStringIntString(prefix: String, mid: Int, suffix: String): String =
        StringBuilder(prefix).apply { append(mid) }.append(suffix).toString()

    fun concatStringLong(prefix: String, value: Long): String =
        StringBuilder(prefix).apply { append(value) }.toString()

    fun concatWithTwoObjects(prefix: String, a: TableSchema, mid: String, b: TableSchema): String =
        StringBuilder(prefix).apply { append(a) }.apply { append(mid) }.apply { append(b) }.toString()

    fun concat4Strings(s1: String, s2: String, s3: String, s4: String): String =
        StringBuilder(s1).apply { append(s2) }.apply { append(s3) }.apply { append(s4) }.toString()

    fun concat5Strings(s1: String, s2: String, s3: String, s4: String, s5: String): String =
        StringBuilder(s1).apply { append(s2) }.apply { append(s3) }.apply { append(s4) }.apply { append(s5) }.toString()

    /**
     * The text is appended to the caller's builder, so sb keeps the prefix and number after the
     * call.
     */
    fun appendStringAndInt(sb: StringBuilder, prefix: String, num: Int): String =
        sb.apply { append(prefix) }.apply { append(num) }.toString()

    /**
     * sb grows in place with num and str, and its whole contents are copied into buffer. A fresh
     * builder holding str2 is returned. sb is not cleared, so later appends see the earlier text.
     */
    fun appendIntAndStringThenBuffer(sb: StringBuilder, num: Int, str: String, buffer: StringBuffer, str2: String): StringBuilder {
        buffer.append(sb.apply { append(num) }.append(str).toString())
        return StringBuilder(str2)
    }

    /**
     * Follows the pattern of appendIntAndStringThenBuffer: sb grows in place, its full text lands
     * in sb2, and a new builder holding str is returned.
     */
    fun appendIntToBuilders(sb: StringBuilder, num: Int, sb2: StringBuilder, str: String): StringBuilder {
        sb2.append(sb.apply { append(num) }.toString())
        return StringBuilder(str)
    }

    fun appendTwoStringsToBuffer(sb: StringBuilder, p1: String, p2: String, buffer: StringBuffer, str: String): StringBuilder {
        buffer.append(sb.apply { append(p1) }.append(p2).toString())
        return StringBuilder(str)
    }

    fun appendStringToBuilders(sb: StringBuilder, p: String, sb2: StringBuilder, str: String): StringBuilder {
        sb2.append(sb.apply { append(p) }.toString())
        return StringBuilder(str)
    }

    /**
     * Any earlier value for key is replaced. The returned set is new and empty, and size is only
     * its initial capacity.
     */
    fun <T> putAndCreateSet(map: HashMap<String, ColumnSchema>, key: String, value: ColumnSchema, size: Int): HashSet<T> {
        map.put(key, value)
        return HashSet<T>(size)
    }

    // Rethrows a failed coroutine result before creating the reference.
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    fun <T> newObjectRef(value: Any?): Ref.ObjectRef<T> {
        // A failed Result is stored as Result.Failure, so its exception is rethrown here. Any
        // other value, null included, yields a fresh reference whose element is unset.
        if (value is Result.Failure) throw value.exception
        return Ref.ObjectRef<T>()
    }

    /**
     * Each call builds a new RequestBuilder, so requests never share a url.
     */
    fun newRequestWithUrl(url: String): RequestBuilder {
        val request = RequestBuilder()
        request.url(url)
        return request
    }

    fun putFourEntries(
        n: Int, map: HashMap<String, Int>,
        key1: String, val1: Int,
        key2: String, val2: Int,
        key3: String, val3: Int,
        key4: String,
    ) {
        // Keys and values are offset by one: key1 gets n, key2 val1, key3 val2 and key4 val3. So
        // putFourEntries(0, m, "a", 1, "b", 2, "c", 3, "d") leaves a=0, b=1, c=2, d=3.
        map.put(key1, n)
        map.put(key2, val1)
        map.put(key3, val2)
        map.put(key4, val3)
    }

    fun logLong(value: Long, key: String) {
        // The value is passed first and the key second.
        KeyValueStore.putValue(value, key)
    }

    fun checkListParams(
        messaging: com.google.firebase.messaging.t_2?,
        messagingName: String,
        item: ListItem?,
        itemName: String,
        list: List<*>?,
        listName: String,
    ) {
        Intrinsics.checkNotNullParameter(messaging, messagingName)
        Intrinsics.checkNotNullParameter(item, itemName)
        Intrinsics.checkNotNullParameter(list, listName)
    }

    fun checkStringPairs(a: String?, b: String, c: String?, d: String, e: String?, f: String) {
        // Each nullable string is checked against the name that follows it, so a null a reports b.
        Intrinsics.checkNotNullParameter(a, b)
        Intrinsics.checkNotNullParameter(c, d)
        Intrinsics.checkNotNullParameter(e, f)
    }

    fun appendAndLog(sb: StringBuilder, msg: String, type: Int, flag: Int, tag: String) {
        // msg is added to sb in place before the builder's full text is passed on with type, flag
        // and tag.
        sb.append(msg)
        sg.bigo.ads.common.t.a_2.a(type, flag, tag, sb.toString())
    }

    /** Clears the slide animations left on a pager's pages (fillAfter keeps them moved away). */
    @JvmStatic
    fun wmRemoveView(pager: android.view.ViewGroup) {
        // Only the children present when the loop starts are visited.
        for (i in 0 until pager.childCount) {
            pager.getChildAt(i).clearAnimation()
        }
    }
}
