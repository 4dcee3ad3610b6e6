package app.api

import com.google.gson.annotations.SerializedName

/**
 * A file key paired with its path.
 *
 * @property fileKey The unique key associated with the file.
 * @property path The path or name of the file in storage.
 */
class FileKeyPath(@field:SerializedName("file_key") private val fileKey: String,
                  @field:SerializedName("path") private val path: String)
