/*
 * Unchecked exception for encoding failures; one constructor also carries the ClassCastException
 * that caused it.
 */
package encoding;

public final class EncodingException extends RuntimeException {
    public EncodingException(String message) {
        super(message);
    }

    public EncodingException(String message, ClassCastException cause) {
        super(message, cause);
    }
}
