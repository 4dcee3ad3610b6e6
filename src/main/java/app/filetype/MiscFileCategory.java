package app.filetype;

/**
 * Has no extension set or category constant, and extends FileItem directly.
 */
public final class MiscFileCategory extends FileItem {
    public MiscFileCategory() {
        // touches FileType.IMG so the enum is initialised
        FileType type = FileType.IMG;
    }
}
