package anim

import androidx.transition.Slide

/** Slides its targets in from, or out to, the edge given as a Gravity value (48 top, 80 bottom). */
class SlideTransition(slideEdge: Int) : BaseTransition(Slide(slideEdge))
