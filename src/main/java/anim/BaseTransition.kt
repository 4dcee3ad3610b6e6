package anim

import android.view.View
import androidx.transition.Transition

/**
 * A view transition (androidx Transition underneath) whose targets and duration are set before it
 * runs through TransitionRunner.
 */
open class BaseTransition(val transition: Transition) {

    var duration: Long
        get() = transition.duration
        set(value) {
            transition.duration = value
        }

    fun addTarget(target: View) {
        transition.addTarget(target)
    }
}
