package app.order

/** Has a priority; a larger value comes first. */
interface PriorityProvider {
    fun getPriority(): Int
}
