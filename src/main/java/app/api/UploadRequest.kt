package app.api

import com.google.gson.annotations.SerializedName

/**
 * Represents a request to upload a file.
 * Contains metadata about the file being uploaded and upload operation configuration.
 *
 * @property fileKey The hash key associated with the file.
 * @property fileName The name of the file to be uploaded.
 */
class UploadRequest(fileKey: String, fileName: String) {
    /**
     * The constructor's fileKey is sent under "file_hash", not "file_key".
     */
    @SerializedName("file_hash")
    private val fileHash: String

    @SerializedName("name")
    private val name: String

    @SerializedName("do_create")
    private val doCreate: Int

    @SerializedName("type")
    private val type: Int

    init {
        this.fileHash = fileKey
        this.name = fileName

        // Fixed for every request: type 0 and doCreate 1.
        this.type = 0
        this.doCreate = 1
    }
}
