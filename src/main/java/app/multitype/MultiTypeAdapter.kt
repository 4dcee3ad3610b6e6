package app.multitype

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.list.IndexValueProvider
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.BaseQuickAdapter.OnItemClickListener
import com.chad.library.adapter4.BaseMultiItemAdapter.OnItemViewTypeListener
import com.chad.library.adapter4.BaseMultiItemAdapter.OnMultiItemAdapterListener

/**
 * A list of several row types: each type registered with addItemType gets its delegate, and
 * [viewTypeProvider] tells the type of the item at a position (type 0 while none is set).
 */
open class MultiTypeAdapter<T : Any>(data: List<T> = emptyList()) : BaseMultiItemAdapter<T>(data) {

    var viewTypeProvider: IndexValueProvider? = null
        set(value) {
            field = value
            onItemViewType(object : OnItemViewTypeListener<T> {
                override fun onItemViewType(position: Int, list: List<T>): Int =
                    value?.getIndexValue(position, list) ?: 0
            })
        }

    /** The row click listener (BaseQuickAdapter's own), under the name the screens set it. */
    @get:JvmName("itemClickListener")
    @set:JvmName("itemClickListener")
    var onItemClickListener: OnItemClickListener<T>?
        get() = getOnItemClickListener()
        set(value) {
            setOnItemClickListener(value)
        }

    // The names the news pages change the list under.
    fun addItem(item: T) = add(item)

    fun insertItem(position: Int, item: T) = add(position, item)

    fun appendItems(list: Collection<T>) = addAll(list)

    fun <VH : RecyclerView.ViewHolder> addItemType(type: Int, delegate: ItemViewDelegate<T, VH>): MultiTypeAdapter<T> {
        addItemType(type, object : OnMultiItemAdapterListener<T, VH> {
            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): VH =
                delegate.onCreateViewHolder(context, parent)

            override fun onBind(holder: VH, position: Int, item: T?) {
                delegate.onBindViewHolder(holder, position, item)
            }
        })
        return this
    }
}
