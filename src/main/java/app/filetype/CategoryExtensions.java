package app.filetype;

import java.util.Collections;
import java.util.Set;

/**
 * The file-extension list of one file category (image, audio, document, archive, apk), as the
 * categories publish it in their static "category" field. The set is read from the category class
 * on each call, so it holds whatever that class declares; extensions are lowercase.
 */
public final class CategoryExtensions {
    private final FileType type;

    public CategoryExtensions(FileType type) {
        this.type = type;
    }

    public Set<String> getExtensions() {
        switch (type) {
            case IMG:
                return ImageFileCategory.imageExtensions;
            case VIDEO:
                return VideoFileCategory.videoExtensions;
            case AUDIO:
                return AudioFileCategory.allAudioExtensions;
            case DOC:
                return DocumentFileCategory.allDocumentExtensions;
            case ZIP:
                return ArchiveFileCategory.archiveExtensions;
            case APK:
                return ApkFileCategory.extensions;
            default:
                return Collections.emptySet();
        }
    }

    public boolean contains(String extension) {
        return getExtensions().contains(extension);
    }

    public Set<String> extensions() {
        return getExtensions();
    }

    public Set<String> getAllExtensions() {
        return getExtensions();
    }

    public Set<String> getSuffixes() {
        return getExtensions();
    }

    public Set<String> suffixes() {
        return getExtensions();
    }

    public Set<String> getExtensionList() {
        return getExtensions();
    }

    public Set<String> extensionList() {
        return getExtensions();
    }

    public Set<String> getExtensionSet() {
        return getExtensions();
    }

    public Set<String> extensionSet() {
        return getExtensions();
    }
}
