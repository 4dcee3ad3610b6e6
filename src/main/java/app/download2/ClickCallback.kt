/*
 * Handles a new name, supplied as one string argument, in one of three ways chosen by kind. Kinds
 * 0 and 1 build the full name from the captured extension, read the captured download's current
 * name and path, and launch a rename coroutine on the app scope for either a download activity or
 * a tab fragment. Kind 2 writes the name into the adapter entry at the holder's position and
 * launches downloadImage.
 */
package app.download2

import com.x.secret.browser.ui.download.DownloadActivity
import com.x.secret.browser.ui.download.DownloadTabFragment
import app.core4.DownloadFile as DownloadItem
import app.coroutines.CoroutineScopes
import app.video.MediaInfo as VideoInfo
import app.browser.ui.downloadImage
import app.browser.ui.VideoResultsAdapter as VideoAdapter
import app.browser.ui.ImageItemViewHolder as VideoHolder
import java.io.File
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * One-argument function object whose behaviour is selected by [kind];
 * the four captured values are interpreted differently for each kind.
 */
class ClickCallback(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val kind: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Reorders the arguments so that the adapter becomes second and the current-name holder third,
     * with kind fixed at 2, matching the casts in the else branch of onRename.
     */
    constructor(extension: String, currentName: Ref.ObjectRef<*>, adapter: VideoAdapter, holder: VideoHolder) :
        this(extension, adapter, currentName, holder, 2)

    fun onRename(name: String) {
        when (kind) {
            0 -> {
                val newName = Ref.ObjectRef<String>()
                val extension = first as String
                // For example, name "clip" with extension "mp4" gives "clip.mp4".
                newName.element = "$name.$extension"
                val oldName = Ref.ObjectRef<String>()
                val item = second as DownloadItem
                oldName.element = item.fileName
                val path = item.filePath
                val file = Ref.ObjectRef<File>()
                file.element = File(path)
                CoroutineScopes.app.launch {
                    // The names and file are passed inside Ref.ObjectRef holders, so the launched
                    // function receives mutable containers rather than plain values.
                    renameDownload(oldName, extension, newName, file, third as Ref.ObjectRef<String?>, item, fourth as DownloadActivity) }
            }
            1 -> {
                val newName = Ref.ObjectRef<String>()
                val extension = first as String
                newName.element = "$name.$extension"
                val oldName = Ref.ObjectRef<String>()
                val item = second as DownloadItem
                oldName.element = item.fileName
                val path = item.filePath
                val file = Ref.ObjectRef<File>()
                file.element = File(path)
                CoroutineScopes.app.launch {
                    // Same steps as kind 0, but it targets a DownloadTabFragment and treats the
                    // third value as a non-null String holder.
                    RenameDownloadCoroutine(oldName as Ref.ObjectRef<String?>, extension, newName, file, third as Ref.ObjectRef<String>, item, fourth as DownloadTabFragment) }
            }
            else -> {
                val newName = Ref.ObjectRef<String>()
                val extension = first as String
                var fileName = name
                // With an empty extension the name is used unchanged, so "clip" stays "clip".
                if (extension.isNotEmpty()) {
                    fileName = "$name.$extension"
                }
                newName.element = fileName
                // Only rename when the resulting name differs from the current one.
                if (fileName != (third as Ref.ObjectRef<*>).element) {
                    val adapter = second as VideoAdapter
                    val items = adapter.items
                    val holder = fourth as VideoHolder
                    // The holder's layoutPosition indexes the adapter's items, and the entry is
                    // cast to VideoInfo.
                    val video = items[holder.layoutPosition] as VideoInfo
                    // The new name is stored on the entry before the download coroutine starts.
                    video.referer = newName.element
                    CoroutineScopes.app.launch { downloadImage(adapter, holder, newName.element) }
                }
            }
        }
    }

    /**
     * For kinds 0 to 2 the argument is cast to String and handled by onRename, returning Unit. Any
     * other kind returns null without reading the argument.
     */
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0, 1, 2 -> {
                onRename(value as String)
                Unit
            }
            else -> null
        }
    }
}
