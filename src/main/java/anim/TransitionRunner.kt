package anim

import android.view.ViewGroup
import androidx.transition.TransitionManager

/** Starts a transition over the next layout change below a root view. */
object TransitionRunner {

    @JvmStatic
    fun beginDelayedTransition(sceneRoot: ViewGroup, transition: BaseTransition) {
        TransitionManager.beginDelayedTransition(sceneRoot, transition.transition)
    }
}
