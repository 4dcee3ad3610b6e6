/*
 * Unchecked exception that carries only a message; its cause is passed as null.
 */
package app.errors;

public final class MessageException extends RuntimeException {
    public MessageException(String msg) {
        super(msg, null);
    }
}
