package app.multitype

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** One view type of a MultiTypeAdapter: makes its holder and binds an item to it. */
interface ItemViewDelegate<in T, VH : RecyclerView.ViewHolder> {
    fun onCreateViewHolder(context: Context, parent: ViewGroup): VH

    fun onBindViewHolder(holder: VH, i: Int, item: T?)
}
