/*
 * FileItem subclass listing ten video extensions, from mp4 to webm; it declares no
 * CategoryExtensions field.
 */
package app.filetype;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class VideoFileCategory extends FileItem {
    public static final Set<String> videoExtensions = SetsKt.setOf(new String[]{"mp4", "3gp", "avi", "wmv", "mov", "m4v", "mkv", "m3u8", "ts", "webm"});

    public VideoFileCategory() {
        // touches FileType.IMG so the enum is initialised
        FileType type = FileType.IMG;
    }
}
