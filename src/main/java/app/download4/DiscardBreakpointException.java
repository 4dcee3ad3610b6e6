/*
 * IOException with a fixed message saying a partial download must restart from the beginning.
 */
package app.download4;

import java.io.IOException;

public final class DiscardBreakpointException extends IOException
{
    public DiscardBreakpointException() {
        super("Discard breakpoint because of on this special case, we have to download from beginning");
    }
}
