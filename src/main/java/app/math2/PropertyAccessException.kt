package app.math2

/**
 * Exception carrying either a message or an [IllegalAccessException] cause.
 */
public class PropertyAccessException : Exception {

    /**
     * Creates an exception with the given message.
     *
     * @param message the exception message
     */
    public constructor(message: String) : super(message)

    /**
     * Creates an exception with the given message; [kind] does not change it.
     *
     * @param message the exception message
     */
    public constructor(message: String?, kind: Int) : super(message)

    /**
     * Creates an exception caused by the given [cause]. For [kind] 4 the message asks to make the
     * property accessible, otherwise it is the text of the cause.
     *
     * @param cause the exception cause
     */
    public constructor(cause: IllegalAccessException, kind: Int) : super(
        if (kind != 4) cause.toString()
        else "Cannot obtain the delegate of a non-accessible property. Use \"isAccessible = true\" " +
            "to make the property accessible",
        cause
    )
}
