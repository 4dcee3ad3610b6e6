package app.garbage.ui

import androidx.recyclerview.widget.RecyclerView

/**
 * A pending change animation of GarbageItemAnimator: the holder leaving, the holder coming in and
 * the distance between their positions. A holder is cleared once its part has ended.
 */
class ChangeInfo(
    var oldHolder: RecyclerView.ViewHolder?,
    var newHolder: RecyclerView.ViewHolder?,
    val fromX: Int,
    val fromY: Int,
    val toX: Int,
    val toY: Int,
)

typealias AnimationChangeInfo = ChangeInfo
