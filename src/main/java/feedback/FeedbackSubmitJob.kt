/*
 * Submits feedback for a story chapter, with or without attached files. With attachments, it
 * clears a temp folder, copies each content Uri into it, zips the folder, and builds an upload id
 * from the zip's SHA-256, its size and a random UUID. It then collects a requestUpload flow into
 * FeedbackUploader, which shares the paths, the callback and a mutable string holder. Without
 * attachments, it submits the feedback directly with an empty file list. Copy, zip or request
 * failures are reported as onResult(false).
 */
package feedback

import android.net.Uri
import android.webkit.MimeTypeMap
import app.api.ApiClient
import app.api.FeedbackRequest
import app.api.UploadRequest
import com.blankj.utilcode.util.FileUtils
import app.context.AppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import app.math2.MiscUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.math.BigInteger
import java.security.MessageDigest
import java.util.UUID
import java.util.zip.ZipOutputStream
import kotlin.jvm.internal.Ref

class FeedbackSubmitJob(
    private val uris: List<Uri>,
    private val paths: FeedbackController,
    private val storyId: String,
    private val chapterId: String,
    private val onResult: (Boolean) -> Unit
) {
    suspend fun run() {
        // The holder starts empty and is passed to FeedbackUploader as a shared mutable reference.
        val ref = Ref.ObjectRef<String>()
        ref.element = ""
        if (uris.isNotEmpty()) {
            // Deleting the folder first keeps files from an earlier submission out of the new zip.
            FileUtils.delete(paths.tempDir.value)
            uris.forEachIndexed { index, uri ->
                val type = AppContext.getContext().contentResolver.getType(uri)
                val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type)
                // A Uri whose MIME type maps to no extension is skipped without error and does not
                // appear in the zip.
                if (extension != null) {
                    // Example: a third Uri of type image/png is copied to 2_feedback.png.
                    var file: File? = File(paths.tempDir.value, "${index}_feedback.$extension")
                    val parentFile = file?.parentFile
                    if (parentFile != null && !parentFile.exists()) {
                        parentFile.mkdirs()
                    }
                    val input = AppContext.getContext().contentResolver.openInputStream(uri)
                    val output = FileOutputStream(file)
                    try {
                        input?.use { inp ->
                            output.use { out -> inp.copyTo(out, 8192) }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        file = null
                    } finally {
                        input?.close()
                        output.close()
                    }
                    // One failed copy aborts the whole submission. Files already copied stay in
                    // the temp folder until the next run clears it.
                    if (file == null) {
                        onResult.invoke(false)
                        return
                    }
                }
            }
            val folderPath = paths.tempDir.value
            val zipPath = paths.zipPath.value
            val ft = FileUtils.getFileByPath(folderPath)
            val to = FileUtils.getFileByPath(zipPath)
            // zipped takes the Boolean returned by MiscUtils.addFileToZip, and use closes the zip
            // stream either way.
            val zipped = if (ft != null && to != null) {
                ZipOutputStream(FileOutputStream(to)).use {
                    MiscUtils.addFileToZip(ft, "", it)
                }
            } else false
            if (zipped) {
                val zipFile = File(paths.zipPath.value)
                var hash = ""
                val fis = FileInputStream(zipFile)
                try {
                    val digest = MessageDigest.getInstance("SHA-256")
                    val buffer = ByteArray(2048)
                    var length: Int
                    while (fis.read(buffer, 0, 2048).also { length = it } > 0) {
                        digest.update(buffer, 0, length)
                    }
                    // BigInteger(1, …) treats the digest as unsigned, and %064x pads it to 64 hex
                    // characters, so leading zero bytes are kept.
                    hash = String.format("%064x", BigInteger(1, digest.digest()))
                } catch (e: Exception) {
                    // If hashing fails, hash stays empty and the upload id comes from the size and
                    // UUID alone.
                    e.printStackTrace()
                } finally {
                    try {
                        fis.close()
                    } catch (e: IOException) {
                        // a failed close does not affect the hash
                    }
                }
                // Example: a 1024-byte zip gives the 64-character hash, then "1024", then a
                // 36-character UUID.
                val uploadId = StringBuilder(hash)
                    .append(zipFile.length())
                    .append(UUID.randomUUID())
                    .toString()
                // The request runs on IO while collection stays in the caller's context. An
                // upstream error reports false and never reaches FeedbackUploader.
                ApiClient.getService().requestUpload(UploadRequest(uploadId, zipFile.name))
                    .flowOn(Dispatchers.IO)
                    .catch {
                        it.printStackTrace()
                        onResult.invoke(false)
                    }
                    .collect(
                        FeedbackUploader(paths, zipFile, onResult, ref, uploadId, storyId, chapterId)
                    )
            } else {
                onResult.invoke(false)
            }
        } else {
            ApiClient.getService().submitFeedback(FeedbackRequest(storyId, chapterId, emptyArray<String>()))
                .flowOn(Dispatchers.IO)
                .catch {
                    it.printStackTrace()
                    onResult.invoke(false)
                }
                .collect { onResult.invoke(it.code == 0) }
        }
    }
}
