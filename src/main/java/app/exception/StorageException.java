/*
 * A final unchecked exception extending BaseRuntimeException that carries only its message text.
 */
package app.exception;

public final class StorageException extends BaseRuntimeException {
    private static final long serialVersionUID = 2736378835587004853L;

    public StorageException(String str) {
        super(str);
    }
}
