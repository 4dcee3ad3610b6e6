/*
 * FileItem subclass tagged FileType.IMG that lists six image extensions, jpg, jpeg, gif, png, webp
 * and bmp; instances hold no extra state.
 */
package app.filetype;

import java.util.Set;

import kotlin.collections.SetsKt;
import app.filetype.CategoryExtensions;

public final class ImageFileCategory extends FileItem {
    public static final CategoryExtensions category = new CategoryExtensions(FileType.IMG);
    public static final Set<String> imageExtensions = SetsKt.setOf(new String[]{"jpg", "jpeg", "gif", "png", "webp", "bmp"});

    public ImageFileCategory() {
        // touches FileType.IMG so the enum is initialised
        FileType type = FileType.IMG;
    }
}
