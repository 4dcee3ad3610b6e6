/*
 * Pops up a wrap-content list of strings with a transparent background and reports a picked row
 * through dismissListener. onItemClick is a second name for the same handler. dismiss cancels the
 * adapter's pending dismissCallback job before closing.
 */
package app.browser.news

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cityselector.AnchoredPopup
import com.x.secret.browser.R

class ItemPickerPopup(context: DownloadActivityAdapter, dataList: ArrayList<String>) : AnchoredPopup(context) {
    /**
     * The lambda reads dismissListener at click time, so a handler set after construction still
     * receives picks.
     */
    private val adapter = ListItemAdapter(dataList) { item, position -> dismissListener?.invoke(item, position) }
    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.popup_item_picker, null)
        contentView = rootView
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.rvItemPicker)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    var dismissListener: ((String, Int) -> Unit)? = null

    /** The row-pick handler under the name the article screen sets it by (the dismissListener). */
    var onItemClick: ((String, Int) -> Unit)?
        get() = dismissListener
        set(value) {
            dismissListener = value
        }

    override fun dismiss() {
        // Cancelling first keeps a delayed click job from running after the popup closes. A null
        // job is skipped.
        adapter.dismissCallback?.cancel(null)
        super.dismiss()
    }
}
