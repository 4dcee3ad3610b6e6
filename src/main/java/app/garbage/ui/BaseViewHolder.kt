package app.garbage.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 垃圾清理：视图持有者基类
 * @param itemView 项视图
 */
abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
