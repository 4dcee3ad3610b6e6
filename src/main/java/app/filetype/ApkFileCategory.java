/*
 * FileCategory whose static category is tagged FileType.APK and whose extension set contains only
 * "apk"; instances carry no extra state.
 */
package app.filetype;

import java.util.Set;

import kotlin.collections.SetsKt;
import app.filetype.CategoryExtensions;

public final class ApkFileCategory extends FileCategory {
    public static final CategoryExtensions category = new CategoryExtensions(FileType.APK);
    public static final Set<String> extensions = SetsKt.setOf("apk");

    public ApkFileCategory() {
        // touches FileType.IMG so the enum is initialised
        FileType type = FileType.IMG;
    }
}
