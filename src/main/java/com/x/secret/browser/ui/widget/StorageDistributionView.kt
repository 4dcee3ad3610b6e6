/*
 * Builds a fixed row of child views inside a LinearLayout and sizes them only by layout weight.
 * setRemain splits the whole row between the last two children and collapses the others to zero
 * width.
 */
package com.x.secret.browser.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.FloatRange
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class StorageDistributionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs, 0) {

    /**
     * Background resource for each child in order; the array's length alone sets how many children
     * init creates, and the last two entries are the ones setRemain sizes.
     */
    private val segmentColorResIds = arrayOf(
        2131099819,
        2131099822,
        2131099821,
        2131099820,
        2131099773
    )

    val segments = ArrayList<View>()

    init {
        repeat(segmentColorResIds.size) {
            val view = View(context)
            view.setBackgroundResource(segmentColorResIds[it])
            // Width 0 with height matching the parent, so each child's width comes only from its
            // weight.
            view.layoutParams = LayoutParams(0, -1)
            segments.add(view)
            addView(view)
        }
        // The two weights setRemain assigns always add up to 1, so with this sum they fill the row
        // exactly.
        weightSum = 1.0f
    }

    fun setRemain(@FloatRange remain: Float) {
        // Only the last two segments get weight: the rest of the bar and the remaining share
        segments.forEachIndexed { index, view ->
            val layoutParams = (view.layoutParams as LayoutParams)
            layoutParams.weight = when (index) {
                // Example: remain 0.3 gives this child 0.7 and the last child 0.3.
                segments.size - 2 -> 1 - remain
                segments.size - 1 -> remain
                else -> 0f
            }
            // Reassigning the params makes the view request a new layout so the new weight takes
            // effect.
            view.layoutParams = layoutParams
        }
    }


}
