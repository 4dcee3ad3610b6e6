package app.filetype;

/**
 * Concrete base for the apk, document and archive categories.
 */
public class FileCategory extends FileItem {
    public FileCategory() {
        // touches FileType.IMG so the enum is initialised
        FileType type = FileType.IMG;
    }
}
