/*
 * IOException naming a response code n that was not handled and the current offset n2.
 */
package app.download4;

import java.io.IOException;

public final class UnhandledResponseCodeException extends IOException
{
    public UnhandledResponseCodeException(final int n, final long n2) {
        super("Response code can't handled on internal " + n + " with current offset " + n2);
    }
}
