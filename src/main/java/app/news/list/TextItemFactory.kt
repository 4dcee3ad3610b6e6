/*
 * Creates plain text rows; the inflated root must be a TextView, and nothing is bound per item.
 */
package app.news.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.core4.Countable
import app.multitype.ItemViewDelegate
import app.ui.binding.SimpleBinding

class TextItemFactory : ItemViewDelegate<Countable, TextItemHolder> {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): TextItemHolder {
        val inflater = LayoutInflater.from(context)
        val rootView = inflater.inflate(2131558865, parent, false)
            ?: throw NullPointerException("rootView")
        val binding = SimpleBinding(rootView as TextView, 1)
        return TextItemHolder(binding)
    }

    /**
     * Item data is never applied here; the row keeps whatever the layout and SimpleBinding set up.
     */
    override fun onBindViewHolder(holder: TextItemHolder, i: Int, item: Countable?) {
    }
}
