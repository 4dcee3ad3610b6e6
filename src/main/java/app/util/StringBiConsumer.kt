package app.util

/** Takes two strings (DispatchFunction's mode 2 passes each key and value on to one). */
fun interface StringBiConsumer {
    fun accept(first: String, second: String)
}
