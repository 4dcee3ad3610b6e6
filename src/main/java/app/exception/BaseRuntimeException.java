/*
 * An abstract unchecked exception whose only constructor takes a message, so each subclass must
 * supply one.
 */
package app.exception;

public abstract class BaseRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 4508672474002398542L;

    public BaseRuntimeException(String str) {
        super(str);
    }
}
