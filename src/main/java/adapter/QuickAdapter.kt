package adapter

/** The list adapter base the click listeners see. */
typealias QuickAdapter<T, VH> = com.chad.library.adapter4.BaseQuickAdapter<T, VH>
