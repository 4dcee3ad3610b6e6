package app.home.search

import com.chad.library.adapter4.BaseQuickAdapter

/** The popup list's item click (the adapter's OnItemClickListener) as a property. */
var SearchItemAdapter.itemClickListener: BaseQuickAdapter.OnItemClickListener<Any>?
    get() = getOnItemClickListener()
    set(value) {
        setOnItemClickListener(value)
    }
