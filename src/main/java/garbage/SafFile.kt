package garbage

import android.content.Context

/**
 * The storage-access-framework document at a full path under the storage root (SafDocument itself
 * takes the path relative to that root).
 */
fun SafFile(context: Context, path: String): SafDocument =
    SafDocument(context, path.removePrefix(StoragePaths.STORAGE_ROOT))
