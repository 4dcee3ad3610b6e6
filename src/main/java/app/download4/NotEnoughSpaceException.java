/*
 * Not enough free space; the message prints n2 as free space and n as required.
 */
package app.download4;

import java.io.IOException;

public final class NotEnoughSpaceException extends IOException
{
    public NotEnoughSpaceException(final long n, final long n2) {
        super("There is Free space less than Require space: " + n2 + " < " + n);
    }
}
