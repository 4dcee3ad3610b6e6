package listadapter

import androidx.recyclerview.widget.RecyclerView
import app.list.IndexValueProvider
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.BaseQuickAdapter.OnItemClickListener

/**
 * A list of rows of several types: each type's delegate is registered with [registerDelegate], and
 * [layoutConfig] tells the type of the item at a position (type 0 while none is set).
 */
open class MultiItemAdapter(data: List<Any> = emptyList()) : BaseMultiItemAdapter<Any>(data) {

    var layoutConfig: IndexValueProvider? = null
        set(value) {
            field = value
            onItemViewType(object : OnItemViewTypeListener<Any> {
                override fun onItemViewType(position: Int, list: List<Any>): Int =
                    value?.getIndexValue(position, list) ?: 0
            })
        }

    /** The click on a whole row. */
    var listener: OnItemClickListener<Any>?
        get() = getOnItemClickListener()
        set(value) {
            setOnItemClickListener(value)
        }

    /** Registers the delegate of row type [type]; its item type must be that of the rows it gets. */
    @Suppress("UNCHECKED_CAST")
    fun registerDelegate(type: Int, delegate: OnMultiItemAdapterListener<*, *>): MultiItemAdapter {
        addItemType(type, delegate as OnMultiItemAdapterListener<Any, RecyclerView.ViewHolder>)
        return this
    }
}
