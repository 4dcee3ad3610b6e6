/*
 * FileItem subclass tagged FileType.AUDIO, keeping separate mp3, wav and other-format sets and
 * merging them into one ordered set at class load.
 */
package app.filetype;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.collections.SetsKt;
import kotlin.collections.SetsKt;
import app.filetype.CategoryExtensions;

public final class AudioFileCategory extends FileItem {
    public static final CategoryExtensions category = new CategoryExtensions(FileType.AUDIO);
    public static final Set<String> mp3Extensions = SetsKt.setOf("mp3");
    public static final Set<String> wavExtensions = SetsKt.setOf("wav");
    public static final Set<String> otherAudioExtensions = SetsKt.setOf(new String[]{"aac", "ape", "cda", "mid", "wma", "rm", "ogg", "flac", "vqf"});
    public static final LinkedHashSet<String> allAudioExtensions;

    static {
        // Kotlin's plus keeps insertion order, so allAudioExtensions iterates mp3, then wav, then
        // the nine other formats, 11 entries in all.
        LinkedHashSet combined = (LinkedHashSet) SetsKt.plus(mp3Extensions,(Iterable) wavExtensions);
        allAudioExtensions = (LinkedHashSet) SetsKt.plus(combined,(Iterable) otherAudioExtensions);
    }

    public AudioFileCategory() {
        // touches FileType.IMG so the enum is initialised
        FileType type = FileType.IMG;
    }
}
