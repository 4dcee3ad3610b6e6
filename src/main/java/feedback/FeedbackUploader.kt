/*
 * Collects the upload-token response of a feedback submit and carries the submit forward. It
 * builds the target URL from the returned host and path, then uploads the file as a zip body
 * unless the server marks the file as existing. It then saves the file key and hands each
 * saveFiles result to SubmitCollector. The final URL is stored in the shared urlRef before
 * saveFiles starts, because SubmitCollector reads it later. Failures before saving report false
 * through the callback.
 */
package feedback

import app.api.ApiClient
import app.api.ApiResponse
import app.api.ContentRequest
import app.api.FileKeyPath
import app.api.UploadTokenResponse
import app.download.ViewFinder
import app.errors2.ErrorSuspendLambda
import kotlinx.coroutines.flow.catch
import java.io.EOFException
import java.io.File
import kotlin.jvm.internal.Ref
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody

class FeedbackUploader(
    @JvmField val controller: FeedbackController,
    @JvmField val file: File,
    @JvmField val callback: Function1<Boolean, Unit>,
    @JvmField val urlRef: Ref.ObjectRef<String>,
    @JvmField val hostRef: String,
    @JvmField val title: String,
    @JvmField val content: String
) : kotlinx.coroutines.flow.FlowCollector<ApiResponse<UploadTokenResponse?>> {

    override suspend fun emit(value: ApiResponse<UploadTokenResponse?>) {
        // With no data it reports failure through the callback and returns.
        val data = value.data ?: run { callback.invoke(false); return }
        
        val host = data.host
        val path = data.filePath
        // Join host and file path, adding a slash only when neither side has one
        val finalUrl = if (!host.isNullOrEmpty() && !path.isNullOrEmpty()) {
             if (host.last() != '/' && path[0] != '/') "$host/$path" else host + path
        } else {
             // If the host or the path is empty, only the path is kept, and a null path gives an
             // empty URL.
             path ?: ""
        }
        
        // When exist is 1, the upload is skipped and the existing file is saved and submitted.
        run {
            var executionError: Throwable? = null
            if (data.exist != 1) try {
                 val service = ApiClient.service()
                 val authorization = "Bearer ${data.token}"
                 val request = file.asRequestBody("application/zip".toMediaType())
                 // execute() blocks the current thread until the upload ends, and the response
                 // body is read only to be discarded.
                 service.uploadFile(finalUrl, authorization, request).execute().body().toString()
            } catch (t: Throwable) {
                executionError = t
            }
            
            // An EOFException from the upload call still counts as success
            val isSuccess = executionError == null || executionError is EOFException
            
            if (isSuccess) {
                 // Must be written before saveFiles runs, since SubmitCollector reads this ref
                 // when it builds the feedback request.
                 urlRef.element = finalUrl
                 
                 // The key pairs hostRef with the full joined URL.
                 val fk = FileKeyPath(hostRef, finalUrl)
                 val request = ContentRequest(listOf(fk))
                 
                 val flow = ViewFinder.onDispatcher(
                     ApiClient.service().saveFiles(request), 
                     kotlinx.coroutines.Dispatchers.IO
                 )
                 // Errors from the save call go to ErrorSuspendLambda rather than to the callback;
                 // each emitted result triggers the submit in SubmitCollector.
                 flow.catch(ErrorSuspendLambda(3, null) as suspend kotlinx.coroutines.flow.FlowCollector<Nothing>.(Throwable) -> Unit)
                     .collect(SubmitCollector(urlRef, title, content, callback, controller))
            } else {
                callback.invoke(false)
            }
        }
    }
}
