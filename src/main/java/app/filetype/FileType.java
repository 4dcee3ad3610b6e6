package app.filetype;

/**
 * The kind of a file as the file manager and the downloads sort it. The first five constants are in
 * the order of FileOpenHelper.mimeTypes (image, video, text, audio, apk), which indexes by ordinal.
 */
public enum FileType {
    IMG,
    VIDEO,
    DOC,
    AUDIO,
    APK,
    ZIP,
    FOLDER,
    UNDEFINE
}
