/*
 * Wraps one storage location either as a java.io.File or as a SafDocument. On Android 11+ (API 30)
 * it uses the document when the app holds a persisted read grant on the Android/data tree. Every
 * constructor registers the new node in the shared instances map under its absolute path.
 * isDirectory, exists and name read the document when it is set and fall back to the file
 * otherwise. listChildren builds child nodes one level deeper from whichever backing object is
 * present.
 */
package app.files

import android.content.Context
import android.content.UriPermission
import android.net.Uri
import android.os.Build
import app.context.AppContext
import app.errors2.AppConfig
import com.x.secret.browser.app.BaseApplication
import garbage.SafDocument
import garbage.StoragePaths
import java.io.File

class FileNode {
    var file: File? = null
    val depth: Long
    var document: SafDocument? = null

    /**
     * path may be absolute (starting with STORAGE_ROOT) or relative to it, and the map key is
     * always the absolute form; for example, relative "Android/data/x" is stored under
     * STORAGE_ROOT + "Android/data/x".
     */
    constructor(path: String) {
        val securityManager: BaseApplication.Companion? = BaseApplication.screenReceiver
        val context: Context = AppContext.currentContext()
        // On Android 11+ use SAF when read access to Android/data has been granted
        var hasAndroidDir = false
        if (Build.VERSION.SDK_INT >= 30) {
            val rootUri: Uri? = Uri.parse("content://com.android.externalstorage.documents/tree/primary:Android%2Fdata")
            val persistable: MutableList<UriPermission> = context.getContentResolver().getPersistedUriPermissions()
            // Only a read grant whose URI equals the Android/data tree root counts. A grant on any
            // other tree leaves hasAndroidDir false, and the File branch is used.
            hasAndroidDir = persistable.any { it.isReadPermission() && it.getUri() == rootUri }
        }
        if (path.startsWith(StoragePaths.STORAGE_ROOT)) {
            if (hasAndroidDir) {
                // The document is given the path with STORAGE_ROOT removed, so SafDocument always
                // receives a root-relative path.
                this.document = SafDocument(context, path.replace(StoragePaths.STORAGE_ROOT, ""))
            } else {
                this.file = File(path)
            }
        } else if (hasAndroidDir) {
            this.document = SafDocument(context, path)
        } else {
            this.file = File(StoragePaths.STORAGE_ROOT + path)
        }
        this.depth = 0L
        if (path.startsWith(StoragePaths.STORAGE_ROOT)) {
            instances.put(path, this)
        } else {
            instances.put(StoragePaths.STORAGE_ROOT + path, this)
        }
    }

    /**
     * Child nodes get their parent's depth plus one. Only the path constructor sets depth 0.
     */
    constructor(file: File, d: Long) {
        this.file = file
        this.depth = d
        instances.put(file.getAbsolutePath(), this)
    }

    constructor(file: SafDocument, d: Long) {
        this.document = file
        this.depth = d
        // A document without a path is keyed under the empty string.
        instances.put(file.path ?: "", this)
    }

    public val isDirectory: Boolean
        get() {
            val document = this.document
            if (document != null) {
                return document.isDirectory
            }
            return file?.isDirectory() ?: false
        }

    public val exists: Boolean
        get() {
            val document = this.document
            if (document != null) {
                return document.exists
            }
            return file?.exists() ?: false
        }

    public val name: String
        get() {
            val document = this.document
            if (document != null) {
                val docName: String? = document.name
                if (docName != null) {
                    return docName
                }
            }
            return file?.getName() ?: ""
        }

    /** The junk scan's names: whether the node exists, and its children (listChildren). */
    fun exists(): Boolean = exists

    val children: ArrayList<FileNode>? get() = listChildren()

    public fun listChildren(): ArrayList<FileNode>? {
        val i: Long = this.depth
        val document = this.document
        if (document != null) {
            // Children are loaded only while childFiles is still null. Once it is set, it is
            // reused without reloading.
            if (document.childFiles == null) {
                document.loadChildren()
            }
            val childDocs: ArrayList<SafDocument>? = document.childFiles
            // If childFiles is still null after loading, control falls through to the file branch.
            // With no file either, the result is null.
            if (childDocs != null) {
                val nodes: ArrayList<FileNode> = ArrayList()
                for (doc: SafDocument in childDocs) {
                    nodes.add(FileNode(doc, i + 1))
                }
                return nodes
            }
        }
        val file = this.file
        if (file != null) {
            // listFiles gives null for a non-directory or unreadable path. That case returns an
            // empty list, not null.
            val children: Array<File>? = file.listFiles()
            val nodes = ArrayList<FileNode>()
            if (children != null) {
                for (f: File in children) {
                    nodes.add(FileNode(f, i + 1))
                }
            }
            return nodes
        }
        return null
    }

    companion object {
        @JvmField
        val instances = HashMap<String, FileNode>()

        @JvmField
        val androidDataPath: String = StoragePaths.STORAGE_ROOT + "Android/data"

        /** The nodes made so far, by path (the junk scan's name for instances). */
        @JvmField
        val nodes: HashMap<String, FileNode> = instances

        /** Paths under it are reached through the storage access framework on Android 11+. */
        @JvmField
        val DATA_ROOT: String = androidDataPath
    }
}
