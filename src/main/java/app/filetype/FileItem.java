/*
 * Serializable base for file entries with empty-string defaults for name, path and MIME type, a
 * size, and count() fixed at 1.
 */
package app.filetype;

import java.io.Serializable;

import app.core4.Countable;

public abstract class FileItem implements Serializable, Countable {
    public String name = "";
    public String path = "";
    public String mimeType = "";
    public long size;

    @Override
    public final int count() {
        return 1;
    }
}
