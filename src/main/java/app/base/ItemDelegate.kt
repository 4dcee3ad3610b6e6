package app.base

import androidx.recyclerview.widget.RecyclerView
import app.multitype.ItemViewDelegate

/** A row type of a BaseDelegateAdapter: any item, any holder. */
interface ItemDelegate : ItemViewDelegate<Any?, RecyclerView.ViewHolder>
