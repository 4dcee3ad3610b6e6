/*
 * IOException whose message names the given DownloadError through its string form.
 */
package app.download4;

import java.io.IOException;

import download.DownloadError;

public final class ResumeFailedException extends IOException
{
    public ResumeFailedException(final DownloadError downloadError) {
        super("Resume failed because of " + downloadError);
    }
}
