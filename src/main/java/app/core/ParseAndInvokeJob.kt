package app.core

import kotlin.jvm.internal.Ref

/**
 * Parses the first element of a string list as a long and invokes [callback]
 * with the element of [valueRef] and that number.
 */
suspend fun parseAndInvoke(
    callback: Function2<Any?, Long, Any?>,
    valueRef: Ref.ObjectRef<*>,
    listRef: Ref.ObjectRef<List<String>>
) {
    val context = valueRef.element
    // An empty list or a non-numeric first element throws, and callback is not invoked. For
    // example, "1500" becomes 1500L.
    val duration = listRef.element[0].toLong()
    callback.invoke(context, duration)
}
