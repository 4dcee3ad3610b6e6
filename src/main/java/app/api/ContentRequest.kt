/*
 * Request body that Gson writes as a content array of file key and path pairs.
 */
package app.api

import com.google.gson.annotations.SerializedName

class ContentRequest(
    @field:SerializedName("content") private val content: List<FileKeyPath?>
)
