/*
 * Creates the list row that hosts the adapter's shared ad view; nothing is bound per item because
 * the holder attaches the view when it is created.
 */
package app.news.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.core4.Countable
import app.multitype.ItemViewDelegate
import app.ui.binding.TaggedViewBinding

class AdItemFactory(
    val adapter: NewsAdapter
) : ItemViewDelegate<Countable, AdItemHolder> {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): AdItemHolder {
        val inflater = LayoutInflater.from(context)
        // Not attached to parent here, since RecyclerView adds the row itself; the root must be a
        // RelativeLayout.
        val rootView = inflater.inflate(2131559141, parent, false)
            ?: throw NullPointerException("rootView")
        val layout = rootView as RelativeLayout
        val binding = TaggedViewBinding(layout, layout, 7)
        return AdItemHolder(adapter, binding)
    }

    override fun onBindViewHolder(holder: AdItemHolder, i: Int, item: Countable?) {
    }
}
