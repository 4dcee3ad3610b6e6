package app.filetype;

import java.util.Set;

import kotlin.collections.SetsKt;
import app.context.AppContext;

/**
 * Extends FileCategory, so it has FileItem's name, path, mimeType and size fields.
 */
public final class ApkFileCategory extends FileCategory {
    public static final AppContext category = new AppContext(25, 0);
    public static final Set<String> extensions = SetsKt.setOf("apk");

    public ApkFileCategory() {
        // touches FileType.IMG so the enum is initialised
        FileType type = FileType.IMG;
    }
}
