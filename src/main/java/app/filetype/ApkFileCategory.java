package app.filetype;

import java.util.Set;

import app.collections.SingletonSets;
import app.context.AppContext;

/**
 * Extends FileCategory, so it has FileItem's name, path, mimeType and size fields.
 */
public final class ApkFileCategory extends FileCategory {
    public static final AppContext category = new AppContext(25, 0);
    public static final Set<String> extensions = SingletonSets.of("apk");

    public ApkFileCategory() {
        // touches FileType.IMG so the enum is initialised
        FileType type = FileType.IMG;
    }
}
