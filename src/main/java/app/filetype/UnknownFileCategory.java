package app.filetype;

/**
 * Has no extension set and extends FileItem directly, not FileCategory.
 */
public final class UnknownFileCategory extends FileItem {
    public UnknownFileCategory() {
        // touches FileType.IMG so the enum is initialised
        FileType type = FileType.IMG;
    }
}
