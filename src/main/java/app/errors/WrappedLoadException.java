/*
 * Unchecked exception for load failures, which can be chained to another WrappedLoadException.
 */
package app.errors;

public final class WrappedLoadException extends RuntimeException {

    public WrappedLoadException(String msg, Exception cause, int n) {
        // Flag bits drop arguments: bit 1 nulls the message and bit 2 nulls the cause, so n = 3
        // keeps neither.
        super((n & 1) != 0 ? null : msg, (n & 2) != 0 ? null : cause);
    }

    public WrappedLoadException(String msg, WrappedLoadException cause) {
        super(msg, cause);
    }

}
