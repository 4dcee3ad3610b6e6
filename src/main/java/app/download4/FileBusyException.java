/*
 * IOException with a fixed "file busy" message and one shared instance to reuse.
 */
package app.download4;

import java.io.IOException;

public final class FileBusyException extends IOException
{
    public static final FileBusyException INSTANCE;

    static {
        INSTANCE = new FileBusyException();
    }

    public FileBusyException() {
        super("File busy after run");
    }
}
