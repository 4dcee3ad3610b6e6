/*
 * Gson model of one page of recycle bin entries, with a clean flag and clean time.
 */
package app.api

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class RecycleListPage {
    @SerializedName("start_time")
    var startTime: Long? = 0L

    /**
     * Private and not exposed here, so Gson fills it but callers cannot read it.
     */
    @SerializedName("clean_flag")
    private val cleanFlag: Int? = 0

    @SerializedName("clean_time")
    private val cleanTime: Long? = 0L

    @SerializedName("list")
    var list: ArrayList<RecycleItem>? = null
}
