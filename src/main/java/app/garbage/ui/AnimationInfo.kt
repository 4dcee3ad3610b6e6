package app.garbage.ui

import androidx.recyclerview.widget.RecyclerView

/** 垃圾清理：动画信息 */
class AnimationInfo(
    val holder: RecyclerView.ViewHolder,
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int
)
