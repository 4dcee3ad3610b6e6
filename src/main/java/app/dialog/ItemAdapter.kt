/*
 * Lists the registered search engines in a dialog and marks the current one. A tapped engine is
 * passed to the owning ListDialogFragment, which is then closed. The list is copied from
 * SearchEngines.engines once, when the adapter is built.
 */
package app.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import app.bridge.setSafeClickListener
import app.core.SearchEngine
import app.core.SearchEngines
import app.image.IconTransformation
import app.view4.ViewCacheHolder
import com.bumptech.glide.Glide
import com.x.secret.browser.R

class ItemAdapter(val owner: ListDialogFragment) : BaseQuickAdapter<SearchEngine, RecyclerView.ViewHolder>(
    SearchEngines.engines.map { it.value }
) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: SearchEngine?) {
        with(holder as ViewCacheHolder) {
            val icon = findView<AppCompatImageView>(R.id.icon)
            Glide.with(icon).load(item?.iconRes).transform(IconTransformation()).into(icon)
            findView<TextView>(R.id.name).setText(item?.descRes ?: 0)
            // Only the row equal to the current engine gets its marker selected. Every other bind
            // clears the marker, which matters because holders are reused.
            val isCurrentItem = item == SearchEngines.getCurrentSearchEngine()
            findView<AppCompatImageView>(R.id.currentItem).isSelected = isCurrentItem
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // One click action is attached per holder when it is created, not on each bind. It reads
        // the holder's position at tap time, so recycled rows report the engine they currently
        // show.
        return ViewCacheHolder(parent, R.layout.view_item).also { cache ->
            cache.itemView.setSafeClickListener(ItemClickAction(owner, this, cache))
        }
    }

    /** The engine shown at [position]. */
    operator fun get(position: Int): SearchEngine? = getItem(position)

    private class ItemClickAction(
        private val owner: ListDialogFragment,
        private val adapter: ItemAdapter,
        private val holder: ViewCacheHolder
    ) : (View) -> Unit {
        override fun invoke(view: View) {
            holder.also { target ->
                val selected = adapter[target.bindingAdapterPosition]
                owner.onItemSelected?.invoke(selected)
                owner.dismissAllowingStateLoss()
            }
        }
    }
}
