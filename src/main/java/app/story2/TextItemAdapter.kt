/*
 * Shows plain strings in a RecyclerView, one TextView row per item inflated from item_text. A null
 * item leaves the recycled row's previous text in place.
 */
package app.story2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TaggedViewBinding
import com.x.secret.browser.R
import com.chad.library.adapter4.BaseQuickAdapter

class TextItemAdapter() : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        // onCreateViewHolder only ever builds TextItemHolder, so this cast holds for every row.
        val holder = holder as TextItemHolder
        val item = item as String?
        if (item == null)
            return
        (holder.binding.container as TextView).text = item
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // With attachToRoot false, inflate returns the layout's root. That root must be a
        // TextView, and it serves both as the binding root and as the container whose text is set.
        val view = LayoutInflater.from(context).inflate(R.layout.item_text, parent, false)
            ?: throw NullPointerException("rootView")
        val root = view as TextView
        val binding = TaggedViewBinding(root,root,3)
        return TextItemHolder(binding)
    }
}
