/*
 * Shows each string of a list as a single text row and exposes the base adapter's row click
 * listener as a read-write property, so callers set it without calling the base methods.
 */
package app.popup

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBindings
import app.ui.binding.TaggedViewBinding
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * 下拉菜单选项适配器*/
class StringListAdapter : BaseQuickAdapter<String, StringViewHolder>() {

    /** The row click listener; the base adapter keeps it and wires each row to it. */
    var itemClickListener: OnItemClickListener<String>?
        get() = getOnItemClickListener()
        set(value) {
            setOnItemClickListener(value)
        }

    /**
     * A null item sets the text to null, which a TextView shows as empty, so a reused row never
     * keeps an earlier string.
     */
    override fun onBindViewHolder(holder: StringViewHolder, position: Int, item: String?) {
        (holder.binding.childView as TextView).text = item
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): StringViewHolder {
        // 只有一个文本视图的布局
        val view = android.view.LayoutInflater.from(parent.context).inflate(2131558886, parent, false)

        // If the text child is missing, creation fails with the resource name in the message
        // instead of failing later during binding.
        val textView = ViewBindings.findChildViewById<TextView>(view, 2131363957)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(2131363957))
            )

        // The root is cast to LinearLayoutCompat, so the row layout's root must be that type or
        // this cast throws.
        return StringViewHolder(TaggedViewBinding(view as LinearLayoutCompat, textView, 2))
    }

}
