package app.filetype;

/**
 * Sorts a file into its category by extension and makes the matching category item.
 */
public final class FileItemFactory {
    private FileItemFactory() {
    }

    /**
     * A folder is FOLDER whatever its name; otherwise the first category whose extensions hold the
     * (lowercase) extension wins, in the order image, video, audio, apk, archive, document.
     */
    public static FileType fileCategoryOf(String extension, boolean isFolder) {
        if (isFolder) {
            return FileType.FOLDER;
        }
        if (ImageFileCategory.imageExtensions.contains(extension)) {
            return FileType.IMG;
        }
        if (VideoFileCategory.videoExtensions.contains(extension)) {
            return FileType.VIDEO;
        }
        if (AudioFileCategory.allAudioExtensions.contains(extension)) {
            return FileType.AUDIO;
        }
        if (ApkFileCategory.extensions.contains(extension)) {
            return FileType.APK;
        }
        if (ArchiveFileCategory.archiveExtensions.contains(extension)) {
            return FileType.ZIP;
        }
        if (DocumentFileCategory.allDocumentExtensions.contains(extension)) {
            return FileType.DOC;
        }
        return FileType.UNDEFINE;
    }

    public static FileItem create(FileType type) {
        switch (type) {
            case IMG:
                return new ImageFileCategory();
            case VIDEO:
                return new VideoFileCategory();
            case AUDIO:
                return new AudioFileCategory();
            case APK:
                return new ApkFileCategory();
            case ZIP:
                return new ArchiveFileCategory();
            case DOC:
                return new DocumentFileCategory();
            case FOLDER:
                return new MiscFileCategory();
            default:
                return new UnknownFileCategory();
        }
    }
}
