/*
 * Gson model of one page of file nodes; the start time defaults to 0 until set.
 */
package app.api

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class FileListPage {
    @SerializedName("list")
    var list: ArrayList<FileNode>? = null

    @SerializedName("start_time")
    var startTime: Long? = 0L
}
