/*
 * A final unchecked exception under BaseRuntimeException that carries only a message string.
 */
package app.exception;

public final class NetworkException extends BaseRuntimeException {
    private static final long serialVersionUID = -7791569956366524902L;

    public NetworkException(String str) {
        super(str);
    }
}
