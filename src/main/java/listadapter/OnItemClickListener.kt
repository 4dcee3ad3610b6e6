package listadapter

import com.chad.library.adapter4.BaseQuickAdapter

/**
 * A click on a list row or on a view inside it (the adapter's item child click, which
 * setThrottledClickListener registers).
 */
interface OnItemClickListener : BaseQuickAdapter.OnItemChildClickListener<Any>
