/*
 * FileCategory tagged FileType.ZIP, exposing one set with all three archive extensions plus a
 * single-extension set each for zip, rar and 7z.
 */
package app.filetype;

import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.collections.SetsKt;
import app.filetype.CategoryExtensions;

public final class ArchiveFileCategory extends FileCategory {
    public static final CategoryExtensions category = new CategoryExtensions(FileType.ZIP);
    /**
     * Lists the same three extensions as the separate sets, written as its own literal.
     */
    public static final Set<String> archiveExtensions = SetsKt.setOf(new String[]{"zip", "rar", "7z"});
    public static final Set<String> zipExtensions = SetsKt.setOf("zip");
    public static final Set<String> rarExtensions = SetsKt.setOf("rar");
    public static final Set<String> sevenZipExtensions = SetsKt.setOf("7z");

    public ArchiveFileCategory() {
        // touches FileType.IMG so the enum is initialised
        FileType type = FileType.IMG;
    }
}
