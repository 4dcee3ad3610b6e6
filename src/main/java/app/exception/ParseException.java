/*
 * A final unchecked subclass of BaseRuntimeException that holds just a message.
 */
package app.exception;

public final class ParseException extends BaseRuntimeException {
    private static final long serialVersionUID = -775269289273925740L;

    public ParseException(String str) {
        super(str);
    }
}
