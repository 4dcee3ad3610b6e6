package app.core4

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A ConstraintLayout of the article screen (NewsDetailActivity.funcConstraintLayout); it adds
 * nothing to ConstraintLayout.
 */
open class FunctionConstraintLayout3 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs)
