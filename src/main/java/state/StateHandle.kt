package state

/** A guide prompt on screen; [update] closes it, with true when the user tapped the view it explains. */
interface StateHandle {
    fun update(tapped: Boolean)
}
