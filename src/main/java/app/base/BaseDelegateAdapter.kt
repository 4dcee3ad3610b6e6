package app.base

import app.list.IndexValueProvider
import com.chad.library.adapter4.BaseQuickAdapter.OnItemClickListener
import app.multitype.MultiTypeAdapter

/**
 * A multi-type list whose row types are registered with registerDelegate; [deepLinkHandler]
 * tells the type of the item at a position.
 */
open class BaseDelegateAdapter(data: List<Any> = emptyList()) : MultiTypeAdapter<Any>(data) {

    var deepLinkHandler: IndexValueProvider?
        get() = viewTypeProvider
        set(value) {
            viewTypeProvider = value
        }

    var clickListener: OnItemClickListener<Any>?
        get() = onItemClickListener
        set(value) {
            onItemClickListener = value
        }

    fun registerDelegate(type: Int, delegate: ItemDelegate): BaseDelegateAdapter {
        addItemType(type, delegate)
        return this
    }
}
