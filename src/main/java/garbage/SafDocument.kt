/*
 * Wraps a document under a Storage Access Framework tree, reading its name, type, size and
 * modification time through the ContentResolver. One constructor queries a single document by id
 * against the shared rootUri. The other takes values already read, as loadChildren does for each
 * child row. getTotalSize lists the direct children once, sums them with folders counted as 0, and
 * caches the total. path maps the document to a filesystem-style path under
 * StoragePaths.STORAGE_ROOT.
 */
package garbage

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import app.ads2.ServiceProvider

class SafDocument {
    /**
     * This stays null until loadChildren fills it, and getTotalSize uses that null to decide
     * whether to query.
     */
    var childSizes:ArrayList<Long>? = null
    val uri:Uri?
    var cachedPath:String? = null
    var documentId:String? = null
    var isDirectory = false
    /**
     * A value of -1 means not computed. A failed total is also stored as -1, so the next call
     * retries.
     */
    var cachedSize:Long = -1
    lateinit var context:Context
    var size:Long = -1
    var exists = false
    var childFiles:ArrayList<SafDocument>? = null
    var lastModified:Long = 0
    var name:String? = null
    constructor(context:Context, documentId:String?) {
        this.documentId = documentId
        // The id is addressed inside the tree at rootUri, so the id "Android/data/x" becomes
        // "primary:Android/data/x".
        val uri = DocumentsContract.buildDocumentUriUsingTree(rootUri.value, "primary:$documentId")
        this.uri = uri
        this.context = context
        val projection = arrayOf(DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_SIZE, DocumentsContract.Document.COLUMN_MIME_TYPE, DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_LAST_MODIFIED)
        // Columns are read by their position in the projection. A null or empty cursor leaves
        // exists false, and a null cursor also leaves size at -1.
        context.contentResolver.query(uri!!, projection, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val mimeType = cursor.getString(2)
                this.name = cursor.getString(3)
                this.isDirectory = DocumentsContract.Document.MIME_TYPE_DIR == mimeType

                this.size = cursor.getLong(1)
                this.lastModified = cursor.getLong(4)
                this.exists = true
            } else {
                this.exists = false
            }
        }
    }
    /**
     * Takes values already read, so exists is set true without a query. documentId stays null
     * here, so path falls back to parsing the URI.
     */
    constructor(context:Context, uri:Uri?, name:String?, isDirectory:Boolean, size:Long, lastModified:Long) {
        this.uri = uri
        this.context = context
        this.name = name
        this.isDirectory = isDirectory
        this.size = size
        this.exists = true
        this.lastModified = lastModified
    }
    /**
     * exists changes only when the provider reports success, and a thrown exception leaves it
     * unchanged.
     */
    fun delete(){
        try {
            if (DocumentsContract.deleteDocument(context.contentResolver, uri!!)) {
                exists = false
            }
        } catch (ex: Exception) {
            ex.toString()
        }
    }
    val path: String? get() {
        // Without a document id, the path is taken from the tree URI with its SAF prefix stripped
        return cachedPath ?: ((documentId?.run {
            StoragePaths.STORAGE_ROOT + this
        }) ?: uri?.toString()?.replace("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata/document/primary%3A", "")?.replace("%2F", "/")?.run {
            StoragePaths.STORAGE_ROOT + this
        })?.apply {
            cachedPath = this
        }
    }
    fun loadChildren(){
        // Lists only the direct children and builds each child URI against rootUri from the child
        // id. A null cursor leaves childFiles and childSizes unchanged.
        context.contentResolver.query(DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri)), arrayOf(DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_SIZE, DocumentsContract.Document.COLUMN_MIME_TYPE, DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_LAST_MODIFIED), null, null, null)?.use { cursor ->
            val children = ArrayList<SafDocument>()
            val sizes = ArrayList<Long>()
            while (cursor.moveToNext()) {
                val childId = cursor.getString(0)
                val uri = DocumentsContract.buildDocumentUriUsingTree(rootUri.value, childId)
                val mimeType = cursor.getString(2)
                val name = cursor.getString(3)
                val isDirectory = DocumentsContract.Document.MIME_TYPE_DIR == mimeType
                var childSize =  cursor.getLong(1)
                val lastM =  cursor.getLong(4)
                children.add(SafDocument(context, uri, name, isDirectory, childSize, lastM))
                // A folder adds 0 to the sizes, so the total counts only direct files, while the
                // child object keeps the provider's size.
                if(isDirectory){
                    childSize = 0
                }
                sizes.add(childSize)
            }
            childFiles = children
            childSizes = sizes
        }
    }
    /**
     * Returns cachedSize if it is set, otherwise the sum of childSizes, otherwise -1. For example,
     * files of 100 and 250 plus a folder give 350.
     */
    fun getTotalSize():Long{
        if (childSizes == null) {
            loadChildren()
        }
        return (cachedSize.let {
            if(it == (-1).toLong()){
                return@let null
            }else{
                return@let it
            }
        } ?: (childSizes.let {
            if(it == null){
                return@let null
            }else{
                return@let it.sum()
            }
        } ?: -1).also {
            cachedSize = it
        })
    }
    /** The document's size; an unknown size counts 0. */
    val length: Long get() = if (size < 0) 0L else size

    /** A folder's size is its direct files' total, a file's its own size; unknown counts 0. */
    fun calculateSize(): Long = if (isDirectory) Math.max(0L, getTotalSize()) else length

    companion object {
        /**
         * Resolved once, on first use, and shared by all instances. The cast throws if the result
         * is not a Uri.
         */
        val rootUri = lazy {
            ServiceProvider(29).invoke() as Uri
        }
    }
}
