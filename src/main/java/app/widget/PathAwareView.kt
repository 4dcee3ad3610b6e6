package app.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A container whose first child follows a horizontal swipe (SwipeGestureListener type 2 moves it). */
open class PathAwareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs)
