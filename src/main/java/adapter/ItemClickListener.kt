package adapter

import android.view.View

/** A row click of a list adapter (the selector popups hand it the adapter, the row view and its position). */
interface ItemClickListener {
    fun onItemClick(adapter: QuickAdapter<*, *>, view: View, position: Int)
}
