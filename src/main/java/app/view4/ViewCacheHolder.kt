/*
 * A RecyclerView holder that caches child views by id in a SparseArray, so repeated lookups while
 * binding skip findViewById.
 */
package app.view4

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

class ViewCacheHolder : RecyclerView.ViewHolder {

    val viewCache = SparseArray<View>()

    constructor(itemView: View) : super(itemView)

    constructor(parent: ViewGroup, @LayoutRes layoutId: Int) : this(
        LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    )

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findView(@IdRes id: Int): T {
        // On a cache miss, itemView is searched and a found view is stored; an id with no view
        // throws IllegalStateException. The unchecked cast fails at the caller with
        // ClassCastException when T does not match the view.
        return (viewCache.get(id) ?: itemView.findViewById<View>(id)?.also {
            viewCache.put(id, it)
        } ?: error("No view found with id $id")) as T
    }

}
